package com.lanvator.model;

import android.graphics.Bitmap;

/**
 * Holds one displayable media entry: texts, URL, bitmap and several integer attributes. Values are
 * stored exactly as given, with no range or null checks.
 */
public class MediaItem {
    private String title;
    private String subtitle;
    private String url;
    private Bitmap image;
    private int count;
    private int position;
    private int height;
    private int rank;
    private int size;
    private int id;
    private int selected;
    private int kind;
    private static final char[] HEX_DIGITS = {0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66};

    public static String APP_ID = "YOUR_APP_ID";
    public static String ZERO_VALUE = "0";
    public static String SCRAMBLED_TEXT = "\uFFFD\u7EF0";
    public static String ENCODED_TEXT = "%E7%94%B5%E8%AF%9D";

    /**
     * Argument order differs from field order: url comes after height, and kind, image, size, rank
     * and selected follow it. Adjacent int arguments can be swapped without a compile error.
     */
    public MediaItem(int id, String title, String subtitle, int count, int position, int height, String url, int kind, Bitmap image, int size, int rank, int selected) {
        this.id = id;
        this.height = height;
        this.title = title;
        this.count = count;
        this.kind = kind;
        this.position = position;
        this.subtitle = subtitle;
        this.url = url;
        this.image = image;
        this.size = size;
        this.rank = rank;
        // The selected state is the only field set through its setter, so a setter override would
        // also run here.
        this.setSelected(selected);
    }

    public int getKind() {
        return kind;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public Bitmap getImage() {
        return image;
    }

    public int getRank() {
        return rank;
    }

    public int getSize() {
        return size;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

}
