/*
 * Holds a catalogue entry's name, subtitle, category, path, sort order and icon bitmap, stored as
 * given. Name, category and sort order have setters but no getters.
 */
package com.lanvator.model;

import android.graphics.Bitmap;

public class CatalogItem {
    private String name;
    private String subtitle;
    private String category;
    private String path;
    private int sortOrder;
    private Bitmap icon;

    public CatalogItem() {
    }

    /**
     * The icon is assigned directly and the rest through setters; because the setters only store
     * their value, the effect is the same.
     */
    public CatalogItem(String name, String subtitle, String category, String path, int sortOrder, Bitmap icon) {
        this.setName(name);
        this.setSubtitle(subtitle);
        this.setCategory(category);
        this.setPath(path);
        this.setSortOrder(sortOrder);
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
