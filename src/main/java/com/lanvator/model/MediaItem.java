package com.lanvator.model;

import android.graphics.Bitmap;

/**
 * One tb_action row as the editor keeps it: names, the action id list, bitmap and several integer
 * attributes. Values are stored exactly as given, with no range or null checks.
 */
public class MediaItem {
    private String name;
    private String enName;
    private String actionIds;
    private Bitmap image;
    private int type;
    private int actionId;
    private int time;
    private int vip;
    private int sortId;
    private int lid;
    private int selected;
    private int typeId;
    private static final char[] HEX_DIGITS = {0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66};

    public static String APP_ID = "YOUR_APP_ID";
    public static String ZERO_VALUE = "0";
    public static String SCRAMBLED_TEXT = "\uFFFD\u7EF0";
    public static String ENCODED_TEXT = "%E7%94%B5%E8%AF%9D";

    /**
     * Argument order differs from field order: actionIds comes after time, and typeId, image,
     * sortId, vip and selected follow it. Adjacent int arguments can be swapped without a compile
     * error.
     */
    public MediaItem(int lid, String name, String enName, int type, int actionId, int time, String actionIds, int typeId, Bitmap image, int sortId, int vip, int selected) {
        this.lid = lid;
        this.time = time;
        this.name = name;
        this.type = type;
        this.typeId = typeId;
        this.actionId = actionId;
        this.enName = enName;
        this.actionIds = actionIds;
        this.image = image;
        this.sortId = sortId;
        this.vip = vip;
        // The selected state is the only field set through its setter, so a setter override would
        // also run here.
        this.setSelected(selected);
    }

    public int getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getEnName() {
        return enName;
    }

    public String getActionIds() {
        return actionIds;
    }

    public Bitmap getImage() {
        return image;
    }

    public int getIsVipEnabled() {
        return vip;
    }

    public int getSortId() {
        return sortId;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

}
