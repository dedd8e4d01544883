/*
 * A Glasses part with only the shared fields, saved in tb_cglass. insert writes Id with name,
 * image, sort order and VIP flag, and update rewrites those four columns.
 */
package com.lanvator.cartoon.model;

import android.content.ContentValues;

import com.lanvator.cartoon.lib.DatabaseHelper;

public class Glasses extends CharacterPart {
    public Glasses(String name, int sortId, int id, byte[] image, int isVipEnabled) {
        super(name, sortId, id, image, isVipEnabled);
    }

    public void insert() {
        ContentValues values = new ContentValues();

        values.put("Name", this.getName());
        values.put("Id", this.getId());
        values.put("Image", this.getImage());
        values.put("SortId", this.getSortId());
        values.put("IsVipEnabled", this.getIsVipEnabled());

        DatabaseHelper.getDatabase().insert("tb_cglass", null, values);
    }

    public void update() {
        ContentValues values = new ContentValues();

        values.put("Name", this.getName());
        values.put("Image", this.getImage());
        values.put("SortId", this.getSortId());
        values.put("IsVipEnabled", this.getIsVipEnabled());

        // Found by Id alone. The image blob is written again on every update, even when unchanged.
        DatabaseHelper.getDatabase().update("tb_cglass", values, "Id=?", new String[]{this.getId() + ""});
    }
}
