package com.lanvator.cartoon.model;

import android.graphics.Bitmap;

/**
 * A saved role as the role lists show it: its id, its composed image and its name.
 */
public class RoleItem2 {
    private int id;
    private Bitmap bitmap;
    private String name;

    public RoleItem2(int id, Bitmap bitmap, String name) {
        this.id = id;
        this.bitmap = bitmap;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getRoleId() {
        return id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }
}
