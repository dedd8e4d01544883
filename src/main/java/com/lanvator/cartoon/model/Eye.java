/*
 * An Eye part holding only the shared fields and saved in tb_ceye. insert adds a row with Id and
 * four other columns, and update rewrites those four for the matching Id.
 */
package com.lanvator.cartoon.model;

import android.content.ContentValues;

import com.lanvator.cartoon.lib.DatabaseHelper;

public class Eye extends CharacterPart {

    public Eye(String name, int sortId, int id, byte[] image, int isVipEnabled) {
        super(name, sortId, id, image, isVipEnabled);
    }

    public void insert() {
        ContentValues values = new ContentValues();

        values.put("Name", this.getName());
        values.put("Id", this.getId());
        values.put("Image", this.getImage());
        values.put("SortId", this.getSortId());
        values.put("IsVipEnabled", this.getIsVipEnabled());

        DatabaseHelper.getDatabase().insert("tb_ceye", null, values);
    }

    public void update() {
        ContentValues values = new ContentValues();

        values.put("Name", this.getName());
        values.put("Image", this.getImage());
        values.put("SortId", this.getSortId());
        values.put("IsVipEnabled", this.getIsVipEnabled());

        // If several rows share this Id, all of them receive the same values.
        DatabaseHelper.getDatabase().update("tb_ceye", values, "Id=?", new String[]{this.getId() + ""});
    }
}
