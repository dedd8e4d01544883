/*
 * Holds a role record and parses a JSON array of roles into a list. parseList fills only id, name,
 * bid, imageSrc and vip, while the full constructor fills every field except sex and imageSrc, so
 * which fields carry data depends on how the instance was made. lid, email, createTime and
 * roleType have no getter here.
 */
package com.lanvator.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A role with its ids, texts, colours, image source, icon bitmap, sex, VIP flag and role type.
 * Fields not set by a constructor or a parser stay null or 0.
 */
public class RoleInfo {
    /**
     * Set only by the full constructor; no accessor reads or writes it.
     */
    private int lid;
    private String name;
    private String faceIds;
    private int bid;
    private int id;
    private String email;
    private Bitmap icon;
    private String createTime;
    private int sex;
    private int vip;
    private int roleType;
    private String skinColor;
    private String hairColor;
    private String clothesColor;
    private String imageSrc;
    private static final char[] HEX_DIGITS = {0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66};

    public static String APP_ID = "YOUR_APP_ID";
    public static String ZERO_VALUE = "0";
    public static String SCRAMBLED_TEXT = "\uFFFD\u7EF0";
    public static String ENCODED_TEXT = "%E7%94%B5%E8%AF%9D";

    /**
     * Used by parseList, which then fills the fields through setters.
     */
    public RoleInfo() {
    }

    /**
     * Sex and imageSrc are not among the arguments, so they stay 0 and null. Argument order mixes
     * ints and strings: lid, name, faceIds, bid, id, email, createTime, roleType, icon, three
     * colours, vip.
     */
    public RoleInfo(int lid, String name, String faceIds, int bid, int id, String email, String createTime, int roleType, Bitmap icon, String skinColor, String hairColor, String clothesColor, int vip) {
        this.lid = lid;
        this.name = name;
        this.faceIds = faceIds;
        this.bid = bid;
        this.email = email;
        this.icon = icon;
        this.id = id;
        this.createTime = createTime;
        this.roleType = roleType;
        this.skinColor = skinColor;
        this.hairColor = hairColor;
        this.setClothesColor(clothesColor);
        this.setVip(vip);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getFaceIds() {
        return faceIds;
    }

    public void setFaceIds(String faceIds) {
        this.faceIds = faceIds;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBid() {
        return bid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The only way sex gets a value, since neither the constructor nor parseList assigns it.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getId() {
        return id;
    }

    public void setSkinColor(String skinColor) {
        this.skinColor = skinColor;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getSkinColor() {
        return skinColor;
    }

    public void setHairColor(String hairColor) {
        this.hairColor = hairColor;
    }

    public String getHairColor() {
        return hairColor;
    }

    public void setClothesColor(String clothesColor) {
        this.clothesColor = clothesColor;
    }

    public String getClothesColor() {
        return clothesColor;
    }

    /**
     * Besides parseList, this setter is the only way imageSrc gets a value.
     */
    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    /**
     * Every element must be an object with Id, Name, Bid, RoleSrc and IsVip, or JSONException
     * propagates and no list is returned; an empty array gives an empty list. Sex, colours, icon
     * and the other fields are not filled.
     */
    public static List<RoleInfo> parseList(String jsonStr) throws JSONException {
        List<RoleInfo> list = new ArrayList<RoleInfo>();
        JSONArray array = new JSONArray(jsonStr);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            RoleInfo roleInfo = new RoleInfo();
            roleInfo.setId(jsonObject.getInt("Id"));
            String name = jsonObject.getString("Name");
            // Surrounding whitespace is trimmed, so "  hero " is stored as "hero".
            roleInfo.setName(name == null ? "" : name.trim());
            roleInfo.setBid(jsonObject.getInt("Bid"));
            // The JSON RoleSrc value is stored as imageSrc; faceIds itself is left null by this
            // parser.
            roleInfo.setImageSrc(jsonObject.getString("RoleSrc"));
            roleInfo.setVip(jsonObject.getInt("IsVip"));
            list.add(roleInfo);
        }
        return list;
    }

    public int getSex() {
        return this.sex;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getVip() {
        return vip;
    }
}
