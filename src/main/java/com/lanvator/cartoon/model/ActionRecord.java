/*
 * Holds the values of one action row and writes them to the tb_action table of the database from
 * DatabaseHelper.getDatabase(). Values come in only through the constructor and are read back
 * through getters. insert adds a new row with every column. update rewrites the non-key columns of
 * all rows whose TypeID equals this record's typeId.
 */
package com.lanvator.cartoon.model;

import android.content.ContentValues;
import android.util.Log;

import com.lanvator.cartoon.lib.DatabaseHelper;

public class ActionRecord {
	
	private String name;
	
	private String enName;
	
    private int id;
    private int type;
    private double time;
    private int typeId;
    
    private byte[] image;
    
    private int sortId;
    
    private String actionIds;
    
    //是否是vip
    private int isVipEnabled;
    
	public String getActionIds() {
		return actionIds;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
	
	public String getEnName() {
		return enName;
	}
	
	public int getIsVipEnabled() {
		return isVipEnabled;
	}
	
	public int getType() {
		return type;
	}

	public double getTime() {
		return time;
	}
	
	public int getTypeId() {
		return typeId;
	}
	
	public int getSortId() {
		return sortId;
	}
	
	public byte[] getImage() {
		return image;
	}

	public ActionRecord(String name, String enName, int type, double time, int typeId, int sortId, byte[] image, String actionIds, int isVipEnabled) {
		this.name = name;
		this.enName = enName;
		this.type = type;
		this.time = time;
		this.typeId = typeId;
		this.actionIds = actionIds;
		this.sortId = sortId;
		this.image = image;
		this.actionIds = actionIds;
		this.isVipEnabled = isVipEnabled;
	}
	
	
    /**
     * insert new record
     */
    public void insert() {
        // ContentValues keys must match the tb_action column names exactly; time goes in as a
        // double, image as a blob and the other ints as integers.
        ContentValues cv = new ContentValues();
        cv.put("Name", getName());
        cv.put("Id", getId());
        cv.put("SortId", getSortId());
        cv.put("ENName", getEnName());
        cv.put("Type", getType());
        cv.put("TypeID", getTypeId());
        cv.put("ActionIds", getActionIds());
        cv.put("Time", getTime());
        cv.put("Image", getImage());
        cv.put("IsVipEnabled", getIsVipEnabled());
        // insert returns the new row id, or -1 when the row could not be added; the value only
        // reaches the verbose log, so the caller gets no sign of the outcome.
        long r = DatabaseHelper.getDatabase().insert("tb_action", null, cv);
        Log.v("@zls", "" + r);
    }
    
    /**
     * update the record with this type id
     */
    public void update() {
        // Id and TypeID are left out, so an update never changes the key it matches on.
        ContentValues cv = new ContentValues();
        cv.put("Name", getName());
        cv.put("SortId", getSortId());
        cv.put("ENName", getEnName());
        cv.put("Type", getType());
        cv.put("ActionIds", getActionIds());
        cv.put("Time", getTime());
        cv.put("Image", getImage());
        cv.put("IsVipEnabled", getIsVipEnabled());
        
        // TypeID is bound as a string argument. Every matching row is overwritten, and when none
        // matches nothing is written and no row is created.
        DatabaseHelper.getDatabase().update("tb_action", cv, "TypeID=?",
        		new String[]{ getTypeId() + "" });
    }
}
