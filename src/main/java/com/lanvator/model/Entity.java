package com.lanvator.model;

import android.graphics.Bitmap;

/**
 * One tb_scence row as the editor keeps it, in the table's column order: a background (type 0),
 * camera (1), prop (2) or transition (3). For types 0 and 3, futureIds lists the ids of the type-2
 * entries that belong to it; actionTypeIds and dActionIds are a background's action types and
 * default actions.
 */
public class Entity {
    private int lid;
    private String name;
    private String enName;
    private int type;
    private String actionTypeIds;
    private String futureIds;
    private String dActionIds;
    private int sortOrder;
    private int time;
    private int id;
    private Bitmap bitmap;
    private int vip;

    public Entity(int lid, String name, String enName, int type, String actionTypeIds, String futureIds,
            String dActionIds, int sortOrder, int time, int id, Bitmap bitmap, int vip) {
        this.lid = lid;
        this.name = name;
        this.enName = enName;
        this.type = type;
        this.actionTypeIds = actionTypeIds;
        this.futureIds = futureIds;
        this.dActionIds = dActionIds;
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

    public String getFutureIds() {
        return futureIds;
    }

    public String getActionTypeIds() {
        return actionTypeIds;
    }

    public String getDActionIds() {
        return dActionIds;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
