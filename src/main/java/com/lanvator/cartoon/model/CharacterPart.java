/*
 * Shared base for the character parts, holding name, sort order, id, image bytes and a VIP flag.
 * All of them are fixed at construction, since there are no setters. Subclasses add their own
 * fields and table writes.
 */
package com.lanvator.cartoon.model;

public abstract class CharacterPart {
    private String name;

    public String getName() {
        return name;
    }

    private int sortId;

    public int getSortId() {
        return sortId;
    }

    private int id;

    public int getId() {
        return id;
    }

    private byte[] image;

    public byte[] getImage() {
        return image;
    }

    public CharacterPart(String name, int sortId, int id, byte[] image, int isVipEnabled) {
        this.name = name;
        this.sortId = sortId;
        this.id = id;
        this.image = image;

        this.isVipEnabled = isVipEnabled;
    }

    private int isVipEnabled;

    public int getIsVipEnabled() {
        return isVipEnabled;
    }
}
