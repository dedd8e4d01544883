/*
 * Read-only holder of one shot's camera values. The full constructor sets all eight fields and the
 * getters return them, with no setters. The empty constructor leaves every value zero.
 */
package com.lanvator.cartoon.model;

/**
 * The camera values of a shot, sent to the renderer as isLianxu, Rx, Ry, Rz, Jx, Jy, Jz and J1OR2.
 */
public class CartoonParams {
    private int isLianxu;

    private int rx;

    private int ry;

    /**
     * rz and jz are the only float values; the other six are int.
     */
    private float rz;

    private int jx;

    private int jy;

    private float jz;

    private int j1or2;

    public CartoonParams() {
    }

    /**
     * Arguments follow the field order, which matches the renderer order in the class comment.
     */
    public CartoonParams(int isLianxu, int rx, int ry, float rz, int jx, int jy, float jz, int j1or2) {
        this.isLianxu = isLianxu;
        this.rx = rx;
        this.ry = ry;
        this.rz = rz;
        this.jx = jx;
        this.jy = jy;
        this.jz = jz;
        this.j1or2 = j1or2;
    }

    public int getIsLianxu() {
        return isLianxu;
    }

    public int getRx() {
        return rx;
    }

    public int getRy() {
        return ry;
    }

    public float getRz() {
        return rz;
    }

    public int getJx() {
        return jx;
    }

    public int getJy() {
        return jy;
    }

    public float getJz() {
        return jz;
    }

    public int getJ1or2() {
        return j1or2;
    }
}
