package com.lanvator.model;

import android.graphics.Bitmap;

/**
 * One tb_scence row as the editor keeps it, in the table's column order: a background (type 0),
 * camera (1), prop (2) or transition (3). For types 0 and 3, actionIds lists the ids of the type-2
 * entries that belong to it; firstValue and secondValue are a background's action types and
 * default actions.
 */
public class Entity {
    private int lid;
    private String name;
    private String enName;
    private int type;
    private String firstValue;
    private String actionIds;
    private String secondValue;
    private int sortOrder;
    private int time;
    private int id;
    private Bitmap bitmap;
    private int vip;

    public Entity(int lid, String name, String enName, int type, String firstValue, String actionIds,
            String secondValue, int sortOrder, int time, int id, Bitmap bitmap, int vip) {
        this.lid = lid;
        this.name = name;
        this.enName = enName;
        this.type = type;
        this.firstValue = firstValue;
        this.actionIds = actionIds;
        this.secondValue = secondValue;
        this.sortOrder = sortOrder;
        this.time = time;
        this.id = id;
        this.bitmap = bitmap;
        this.vip = vip;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The English name (tb_scence ENName). */
    public String getEnName() {
        return enName;
    }

    /** 1 when the entry (tb_scence IsVipEnabled) is open to members only. */
    public int getIsVipEnabled() {
        return vip;
    }

    public int getType() {
        return type;
    }

    public String getActionIds() {
        return actionIds;
    }

    public String getFirstValue() {
        return firstValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
