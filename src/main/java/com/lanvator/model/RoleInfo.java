package com.lanvator.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A role with its ids, texts, image sources, icon bitmap, status, VIP flag and level. Fields not
 * set by a constructor or a parser stay null or 0.
 */
public class RoleInfo {
    private int roleId;
    private String name;
    private String roleSrc;
    private int bid;
    private int id;
    private String extraSrc;
    private Bitmap icon;
    private String description;
    private int status;
    private int vip;
    private int level;
    private String iconSrc;
    private String backgroundSrc;
    private String previewSrc;
    private String tagSrc;
    private static final char[] HEX_DIGITS = {0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66};

    public static String APP_ID = "YOUR_APP_ID";
    public static String ZERO_VALUE = "0";
    public static String SCRAMBLED_TEXT = "\uFFFD\u7EF0";
    public static String ENCODED_TEXT = "%E7%94%B5%E8%AF%9D";

    public RoleInfo() {
    }

    /**
     * Status and tagSrc are not among the arguments, so they stay 0 and null. Argument order mixes
     * ints and strings: roleId, name, roleSrc, bid, id, extraSrc, description, level, icon, three
     * sources, vip.
     */
    public RoleInfo(int roleId, String name, String roleSrc, int bid, int id, String extraSrc, String description, int level, Bitmap icon, String iconSrc, String backgroundSrc, String previewSrc, int vip) {
        this.roleId = roleId;
        this.name = name;
        this.roleSrc = roleSrc;
        this.bid = bid;
        this.extraSrc = extraSrc;
        this.icon = icon;
        this.id = id;
        this.description = description;
        this.level = level;
        this.iconSrc = iconSrc;
        this.backgroundSrc = backgroundSrc;
        this.setPreviewSrc(previewSrc);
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

    public String getRoleSrc() {
        return roleSrc;
    }

    public void setRoleSrc(String roleSrc) {
        this.roleSrc = roleSrc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBid() {
        return bid;
    }

    public void setExtraSrc(String extraSrc) {
        this.extraSrc = extraSrc;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setIconSrc(String iconSrc) {
        this.iconSrc = iconSrc;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getIconSrc() {
        return iconSrc;
    }

    public void setBackgroundSrc(String backgroundSrc) {
        this.backgroundSrc = backgroundSrc;
    }

    public String getBackgroundSrc() {
        return backgroundSrc;
    }

    public void setPreviewSrc(String previewSrc) {
        this.previewSrc = previewSrc;
    }

    public String getPreviewSrc() {
        return previewSrc;
    }

    public void setTagSrc(String tagSrc) {
        this.tagSrc = tagSrc;
    }

    public String getTagSrc() {
        return tagSrc;
    }

    /**
     * Parses a JSON array of role objects, keeping array order; an empty array gives an empty
     * list. Only Id, Name, Bid, RoleSrc and IsVip are read; a missing key throws JSONException and
     * no list is returned.
     */
    public static List<RoleInfo> parseList(String jsonStr) throws JSONException {
        List<RoleInfo> list = new ArrayList<RoleInfo>();
        JSONArray array = new JSONArray(jsonStr);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            RoleInfo roleInfo = new RoleInfo();
            roleInfo.setId(jsonObject.getInt("Id"));
            String name = jsonObject.getString("Name");
            // The name is trimmed, so surrounding whitespace from the source is dropped.
            roleInfo.setName(name == null ? "" : name.trim());
            roleInfo.setBid(jsonObject.getInt("Bid"));
            // The JSON RoleSrc value is stored as tagSrc; roleSrc itself is left null by this
            // parser.
            roleInfo.setTagSrc(jsonObject.getString("RoleSrc"));
            roleInfo.setVip(jsonObject.getInt("IsVip"));
            list.add(roleInfo);
        }
        return list;
    }

    public int getStatus() {
        return this.status;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getVip() {
        return vip;
    }
}
