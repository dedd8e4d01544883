package com.lanvator.model;

/**
 * Holds a role's sex, body id and eight part ids, each with a plain getter and setter. Nothing
 * links or checks them; every value is stored as given.
 */
public class ValueRecord {
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * The sex field sits between accessors and the other nine are declared at the end. All ten
     * start at 0 until set.
     */
    private int sex;

    public int getBodyId() {
        return bodyId;
    }

    public void setBodyId(int bodyId) {
        this.bodyId = bodyId;
    }

    public int getHairId() {
        return hairId;
    }

    public void setHairId(int hairId) {
        this.hairId = hairId;
    }

    public int getFaceId() {
        return faceId;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public int getBrowId() {
        return browId;
    }

    public void setBrowId(int browId) {
        this.browId = browId;
    }

    public int getEyeId() {
        return eyeId;
    }

    public void setEyeId(int eyeId) {
        this.eyeId = eyeId;
    }

    public int getNoseId() {
        return noseId;
    }

    public void setNoseId(int noseId) {
        this.noseId = noseId;
    }

    public int getMouthId() {
        return mouthId;
    }

    public void setMouthId(int mouthId) {
        this.mouthId = mouthId;
    }

    public int getFeatureId() {
        return featureId;
    }

    public void setFeatureId(int featureId) {
        this.featureId = featureId;
    }

    public int getOrnamentId() {
        return ornamentId;
    }

    public void setOrnamentId(int ornamentId) {
        this.ornamentId = ornamentId;
    }

    private int bodyId;
    private int hairId;
    private int faceId;
    private int browId;
    private int eyeId;
    private int noseId;
    private int mouthId;
    private int featureId;
    private int ornamentId;
}
