/*
 * A Feature part that adds a sex value to the shared fields and saves itself in tb_cfeture. insert
 * writes all six columns, and update writes four of them to the row chosen by Id and Sex.
 */
package com.lanvator.cartoon.model;

import android.content.ContentValues;

import com.lanvator.cartoon.lib.DatabaseHelper;

public class Feature extends CharacterPart {
    private int sex;

    public Feature(String name, int sortId, int id, byte[] image, int sex, int isVipEnabled) {
        super(name, sortId, id, image, isVipEnabled);
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    public void insert() {
        ContentValues values = new ContentValues();

        values.put("Name", this.getName());
        values.put("Id", this.getId());
        values.put("Image", this.getImage());
        values.put("SortId", this.getSortId());
        values.put("Sex", this.getSex());
        values.put("IsVipEnabled", this.getIsVipEnabled());

        DatabaseHelper.getDatabase().insert("tb_cfeture", null, values);
    }

    public void update() {
        ContentValues values = new ContentValues();

        values.put("Name", this.getName());
        values.put("Image", this.getImage());
        values.put("SortId", this.getSortId());
        values.put("IsVipEnabled", this.getIsVipEnabled());

        // Sex is used only to pick the row and is not in values. A Feature with the same Id under
        // another sex value is a separate row and is left untouched.
        DatabaseHelper.getDatabase().update("tb_cfeture", values, "Id=? AND Sex=?", new String[]{this.getId() + "",
                this.getSex() + ""});
    }
}
