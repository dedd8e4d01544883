/*
 * A scene action with name, enName, an action type id and its own id, saved in tb_scenceaction.
 * insert writes all four columns, and update rewrites the three other than Id for the row whose Id
 * matches.
 */
package com.lanvator.cartoon.model;

import android.content.ContentValues;

import com.lanvator.cartoon.lib.DatabaseHelper;

public class SceneAction {
    private String name;
    private String enName;
    private int actionTypeId;
    private int id;

    public SceneAction(String name, String enName, int actionTypeId, int id) {
        this.name = name;
        this.enName = enName;
        this.actionTypeId = actionTypeId;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getEnName() {
        return enName;
    }

    public int getActionTypeId() {
        return actionTypeId;
    }

    public int getId() {
        return id;
    }

    public void insert() {
        ContentValues values = new ContentValues();

        values.put("Name", this.getName());
        values.put("Id", this.getId());
        // The column is ActionTypeID with a capital D, and enName is written to ENName. insert and
        // update use the same spellings.
        values.put("ActionTypeID", this.getActionTypeId());
        values.put("ENName", this.getEnName());

        DatabaseHelper.getDatabase().insert("tb_scenceaction", null, values);
    }

    public void update() {
        ContentValues values = new ContentValues();

        values.put("Name", this.getName());
        values.put("ActionTypeID", this.getActionTypeId());
        values.put("ENName", this.getEnName());

        DatabaseHelper.getDatabase().update("tb_scenceaction", values, "Id=?", new String[]{this.getId() + ""});
    }
}
