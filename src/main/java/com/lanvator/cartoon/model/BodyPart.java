/*
 * A character part that adds sex, color and a points string to the shared part fields and saves
 * itself in the tb_cbody table. insert writes a new row with all eight columns. update rewrites
 * the six non-key columns of the row picked out by Id and sex together.
 */
package com.lanvator.cartoon.model;

import android.content.ContentValues;

import com.lanvator.cartoon.lib.DatabaseHelper;

public class BodyPart extends CharacterPart {
    private int sex;
    private String color;
    private String points;

    public BodyPart(String name, int sortId, int id, byte[] image, int sex, String color, String points, int isVipEnabled) {
        super(name, sortId, id, image, isVipEnabled);

        this.sex = sex;
        this.color = color;
        this.points = points;
    }

    public int getSex() {
        return sex;
    }

    public String getColor() {
        return color;
    }

    public String getPoints() {
        return points;
    }

    /**
     * Id and Sex are written only here. update uses them to find the row and never changes them.
     */
    public void insert() {
        ContentValues values = new ContentValues();

        values.put("Name", this.getName());
        values.put("Id", this.getId());
        values.put("Color", this.getColor());
        values.put("Image", this.getImage());
        values.put("Sex", this.getSex());
        values.put("SortId", this.getSortId());
        values.put("Points", this.getPoints());
        values.put("IsVipEnabled", this.getIsVipEnabled());

        DatabaseHelper.getDatabase().insert("tb_cbody", null, values);
    }

    public void update() {
        ContentValues values = new ContentValues();

        values.put("Name", this.getName());
        values.put("Color", this.getColor());
        values.put("Image", this.getImage());
        values.put("SortId", this.getSortId());
        values.put("Points", this.getPoints());
        values.put("IsVipEnabled", this.getIsVipEnabled());

        // Both Id and sex must match, so two body parts with the same Id but different sex values
        // are separate rows.
        DatabaseHelper.getDatabase().update("tb_cbody", values, "Id=? AND sex=? ", new String[]{this.getId() + "", this.getSex() + ""});
    }
}
