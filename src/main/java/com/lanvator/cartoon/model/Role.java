/*
 * Describes a character role in two forms and saves it in tb_role. One constructor records id, bId
 * and one id per part (face, mouth, nose, hair, brow, feature, eye, glasses). The other records
 * name, bId, a faceIds string, three colors, an image, id, email and sex. save and update write
 * only the second group, so the per-part ids never reach the table. Only sex can be changed after
 * construction.
 */
package com.lanvator.cartoon.model;

import android.content.ContentValues;

import com.lanvator.cartoon.lib.DatabaseHelper;

import java.util.Date;

public class Role {
    private int id;

    public int getId() {
        return id;
    }

    public int getBId() {
        return bId;
    }

    public int getFaceId() {
        return faceId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getMouthId() {
        return mouthId;
    }

    public int getNoseId() {
        return noseId;
    }

    public int getHairId() {
        return hairId;
    }

    public int getBrowId() {
        return browId;
    }

    public int getFeatureId() {
        return featureId;
    }

    public int getEyeId() {
        return eyeId;
    }

    public int getGlassesId() {
        return glassesId;
    }

    private String name;
    private String faceIds;

    private String skinColor;
    private String hairColor;
    private String clothesColor;

    private byte[] image;
    private int bId;

    private String email;
    private int sex;

    private int faceId;
    private int mouthId;
    private int noseId;
    private int hairId;
    private int browId;
    private int featureId;
    private int eyeId;
    private int glassesId;

    /**
     * Leaves name, faceIds, the colors, image and email null and sex 0. Saving a Role built this
     * way writes those values as they stand.
     */
    public Role(int id, int bId, int faceId, int mouthId, int noseId, int hairId, int browId, int featureId, int eyeId, int glassesId) {
        this.id = id;
        this.bId = bId;
        this.faceId = faceId;
        this.mouthId = mouthId;
        this.noseId = noseId;
        this.hairId = hairId;
        this.browId = browId;
        this.featureId = featureId;
        this.eyeId = eyeId;
        this.glassesId = glassesId;
    }


    /**
     * Sets every field that save and update write. The per-part ids such as faceId stay 0.
     */
    public Role(String name, int bId, String faceIds, String skinColor, String hairColor,
                String clothesColor, byte[] image, int id, String email, int sex) {
        this.name = name;
        this.bId = bId;
        this.faceIds = faceIds;
        this.skinColor = skinColor;
        this.hairColor = hairColor;
        this.clothesColor = clothesColor;
        this.image = image;
        this.id = id;
        this.email = email;

        this.sex = sex;
    }

    public boolean save() {
        // CreateTime is the current time formatted by Date.toLocaleString, so its text depends on
        // the device locale and time zone.
        Date now = new Date(System.currentTimeMillis());

        ContentValues values = new ContentValues();

        values.put("Name", this.name);
        values.put("Id", this.id);
        values.put("Image", this.image);
        values.put("FaceIds", this.faceIds);
        values.put("BId", this.bId);
        values.put("CreateTime", now.toLocaleString());
        values.put("Email", this.email);
        // RoleType is always 0 for rows written by this class, on both save and update.
        values.put("RoleType", 0);

        values.put("SkinColor", this.skinColor);
        values.put("HairColor", this.hairColor);
        values.put("ClothesColor", this.clothesColor);

        values.put("sex", this.sex);

        // Returns true only when insert yields a value above 0. update below reports nothing.
        return DatabaseHelper.getDatabase().insert("tb_role", null, values) > 0;
    }

    public void update() {
        Date now = new Date(System.currentTimeMillis());

        ContentValues values = new ContentValues();

        values.put("Name", this.name);
        values.put("Image", this.image);
        values.put("FaceIds", this.faceIds);
        values.put("BId", this.bId);
        // Overwrites CreateTime with the time of this update, so after an update the column no
        // longer holds the save time.
        values.put("CreateTime", now.toLocaleString());
        values.put("Email", this.email);
        values.put("RoleType", 0);

        values.put("SkinColor", this.skinColor);
        values.put("HairColor", this.hairColor);
        values.put("ClothesColor", this.clothesColor);

        values.put("sex", this.sex);
        DatabaseHelper.getDatabase().update("tb_role", values, "Id = ?", new String[]{this.getId() + ""});
    }
}
