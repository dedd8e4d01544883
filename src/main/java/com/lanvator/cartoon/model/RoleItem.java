package com.lanvator.cartoon.model;

/**
 * One element of a part catalogue as the role creator lists it: its id, its colour ("r,g,b", empty
 * for parts without one), its material (a body's Points "W:H", otherwise empty) and its members-only
 * flag (1 = members only).
 */
public class RoleItem {
    private int id;
    private String colorRgb;
    private String material;
    private int vipFlag;

    public RoleItem(int id, String colorRgb, String material, int vipFlag) {
        this.id = id;
        this.colorRgb = colorRgb;
        this.material = material;
        this.vipFlag = vipFlag;
    }

    public int getId() {
        return id;
    }

    public int getRoleId() {
        return id;
    }

    public String getColorRgb() {
        return colorRgb;
    }

    public String getMaterial() {
        return material;
    }

    public int getMemberFlag() {
        return vipFlag;
    }

    public int getVipFlag() {
        return vipFlag;
    }
}
