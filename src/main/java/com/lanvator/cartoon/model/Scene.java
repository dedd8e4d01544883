/*
 * Holds one scene record and writes it to tb_scence. The record has names, a type, several id-list
 * strings, a sort order, a camera time, a preview image and a VIP flag. All fields are fixed at
 * construction and exposed through getters. insert writes all thirteen columns, and update
 * rewrites the twelve other than Id in the row whose Id matches.
 */
package com.lanvator.cartoon.model;

import android.content.ContentValues;

import com.lanvator.cartoon.lib.DatabaseHelper;

public class Scene {
    public int getSortId() {
        return sortId;
    }

    public String getActionPoints() {
        return actionPoints;
    }

    public String getName() {
        return name;
    }

    public String getEnName() {
        return enName;
    }

    public int getType() {
        return type;
    }

    public String getActionTypeIds() {
        return actionTypeIds;
    }

    public String getFutureIds() {
        return futureIds;
    }

    public String getDActionIds() {
        return dActionIds;
    }

    public double getCameraTime() {
        return cameraTime;
    }

    public int getId() {
        return id;
    }

    public byte[] getSimpleImage() {
        return simpleImage;
    }

    public String getScenceActionIds() {
        return scenceActionIds;
    }

    public int getIsVipEnabled() {
        return isVipEnabled;
    }

    private String name;
    private String enName;
    private int type;

    /**
     * These id lists are kept as single strings and written unchanged. Nothing here splits or
     * checks them.
     */
    private String actionTypeIds;
    private String futureIds;
    private String dActionIds;

    private int sortId;

    /**
     * The only floating-point field; it goes into CameraTime as a Double.
     */
    private double cameraTime;
    private int id;
    private byte[] simpleImage;
    private String scenceActionIds;
    private String actionPoints;
    private int isVipEnabled;

    /**
     * Parameters come in a different order than the fields are declared. The capitalised
     * IsVipEnabled parameter fills the isVipEnabled field.
     */
    public Scene(String name, String enName, int type, String actionTypeIds, String futureIds, String dActionIds,
                 int sortId, double cameraTime, int id, byte[] simpleImage, String scenceActionIds,
                 String actionPoints, int IsVipEnabled) {
        this.name = name;
        this.enName = enName;
        this.type = type;
        this.sortId = sortId;

        this.actionTypeIds = actionTypeIds;
        this.futureIds = futureIds;
        this.dActionIds = dActionIds;

        this.cameraTime = cameraTime;
        this.id = id;
        this.simpleImage = simpleImage;
        this.scenceActionIds = scenceActionIds;
        this.actionPoints = actionPoints;
        this.isVipEnabled = IsVipEnabled;
    }

    /**
     * Each value goes to the column of the same name, except enName, which is written to ENName.
     */
    public void insert() {
        ContentValues values = new ContentValues();

        values.put("Name", this.getName());
        values.put("Id", this.getId());
        values.put("SortId", this.getSortId());
        values.put("ENName", this.getEnName());
        values.put("Type", this.getType());
        values.put("ActionTypeIds", this.getActionTypeIds());
        values.put("FutureIds", this.getFutureIds());
        values.put("DActionIds", this.getDActionIds());
        values.put("CameraTime", this.getCameraTime());
        values.put("SimpleImage", this.getSimpleImage());
        values.put("ScenceActionIds", this.getScenceActionIds());
        values.put("ActionPoints", this.getActionPoints());
        values.put("IsVipEnabled", this.getIsVipEnabled());

        DatabaseHelper.getDatabase().insert("tb_scence", null, values);
    }

    /**
     * Same columns as insert minus Id, which only selects the row. The preview image blob is
     * rewritten on every call.
     */
    public void update() {
        ContentValues values = new ContentValues();

        values.put("Name", this.getName());
        values.put("SortId", this.getSortId());
        values.put("ENName", this.getEnName());
        values.put("Type", this.getType());
        values.put("ActionTypeIds", this.getActionTypeIds());
        values.put("FutureIds", this.getFutureIds());
        values.put("DActionIds", this.getDActionIds());
        values.put("CameraTime", this.getCameraTime());
        values.put("SimpleImage", this.getSimpleImage());
        values.put("ScenceActionIds", this.getScenceActionIds());
        values.put("ActionPoints", this.getActionPoints());
        values.put("IsVipEnabled", this.getIsVipEnabled());

        // Matches by Id alone, so all rows that share this Id get the same values.
        DatabaseHelper.getDatabase().update("tb_scence", values, "Id=?", new String[]{this.getId() + ""});
    }
}
