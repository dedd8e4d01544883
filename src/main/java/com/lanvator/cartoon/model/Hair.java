/*
 * Adds a back image, sex and color to the shared part fields and saves them with insert and
 * update. Both methods write the front and back images together on every call. A null back image
 * therefore stores null in Image1 rather than keeping the old value.
 */
package com.lanvator.cartoon.model;

import android.content.ContentValues;

import com.lanvator.cartoon.lib.DatabaseHelper;

/**
 * A hair part stored in tb_chair with two images, Image and the back layer Image1 (backImage). A
 * row is identified by Id together with Sex.
 */
public class Hair extends CharacterPart {
    public byte[] getBackImage() {
        return backImage;
    }

    /**
     * Set only by the constructor and returned without copying, like the base image.
     */
    private byte[] backImage;
    private int sex;
    private String color;

    public Hair(String name, int sortId, int id, byte[] image, byte[] backImage, int sex, String color, int isVipEnabled) {
        super(name, sortId, id, image, isVipEnabled);

        this.backImage = backImage;
        this.sex = sex;
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public int getSex() {
        return sex;
    }

    public void insert() {
        ContentValues values = new ContentValues();

        values.put("Name", this.getName());
        values.put("Id", this.getId());
        values.put("Color", this.getColor());
        values.put("Image", this.getImage());
        values.put("Image1", this.getBackImage());
        values.put("Sex", this.getSex());
        values.put("IsVipEnabled", this.getIsVipEnabled());
        values.put("SortId", this.getSortId());

        DatabaseHelper.getDatabase().insert("tb_chair", null, values);
    }

    public void update() {
        ContentValues values = new ContentValues();

        values.put("Name", this.getName());
        values.put("Color", this.getColor());
        values.put("Image", this.getImage());
        values.put("Image1", this.getBackImage());
        values.put("IsVipEnabled", this.getIsVipEnabled());
        values.put("SortId", this.getSortId());

        // Id and Sex only select the row. Neither is in values, so update cannot move a hair part
        // to another Id or sex.
        DatabaseHelper.getDatabase().update("tb_chair", values, "Id=? AND Sex=?", new String[]{this.getId() + "",
                this.getSex() + ""});

    }
}
