/*
 * A Face part that adds a color to the shared fields and saves itself in tb_cface. insert writes
 * Id plus five columns, and update rewrites those five for the row with this Id.
 */
package com.lanvator.cartoon.model;

import android.content.ContentValues;

import com.lanvator.cartoon.lib.DatabaseHelper;

public class Face extends CharacterPart {
    public Face(String name, int sortId, int id, byte[] image, String color, int isVipEnabled) {
        super(name, sortId, id, image, isVipEnabled);

        this.color = color;
    }

    public String getColor() {
        return color;
    }

    /**
     * Public and not final, so callers can change the color after construction. The next insert or
     * update writes whatever value it then holds.
     */
    public String color;

    public void insert() {
        ContentValues values = new ContentValues();

        values.put("Name", this.getName());
        values.put("Id", this.getId());
        values.put("Image", this.getImage());
        values.put("SortId", this.getSortId());
        values.put("Color", this.getColor());
        values.put("IsVipEnabled", this.getIsVipEnabled());

        DatabaseHelper.getDatabase().insert("tb_cface", null, values);
    }

    public void update() {
        ContentValues values = new ContentValues();

        values.put("Name", this.getName());
        values.put("Image", this.getImage());
        values.put("SortId", this.getSortId());
        values.put("Color", this.getColor());
        values.put("IsVipEnabled", this.getIsVipEnabled());

        DatabaseHelper.getDatabase().update("tb_cface", values, "Id=?", new String[]{this.getId() + ""});
    }
}
