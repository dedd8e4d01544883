/*
 * A Brow part with no fields beyond the shared ones, saved in tb_cbrows. insert writes Id with
 * name, image, sort order and VIP flag, and update rewrites those other four columns.
 */
package com.lanvator.cartoon.model;

import android.content.ContentValues;

import com.lanvator.cartoon.lib.DatabaseHelper;

public class Brow extends CharacterPart {

    public Brow(String name, int sortId, int id, byte[] image, int isVipEnabled) {
        super(name, sortId, id, image, isVipEnabled);
    }

    public void insert() {
        ContentValues values = new ContentValues();

        values.put("Name", this.getName());
        values.put("Id", this.getId());
        values.put("Image", this.getImage());
        values.put("SortId", this.getSortId());
        values.put("IsVipEnabled", this.getIsVipEnabled());

        DatabaseHelper.getDatabase().insert("tb_cbrows", null, values);
    }

    public void update() {
        ContentValues values = new ContentValues();

        values.put("Name", this.getName());
        values.put("Image", this.getImage());
        values.put("SortId", this.getSortId());
        values.put("IsVipEnabled", this.getIsVipEnabled());

        // The row is found by Id alone, unlike the parts that also key on sex. Id itself is not in
        // values, so it never changes.
        DatabaseHelper.getDatabase().update("tb_cbrows", values, "Id=?", new String[]{this.getId() + ""});
    }
}
