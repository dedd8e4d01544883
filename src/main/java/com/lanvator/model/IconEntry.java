/*
 * Plain holder for one icon: a name, its Bitmap, a sort order and an id. Each is read and written
 * through its own getter and setter with no checks, and the Bitmap is stored by reference rather
 * than copied.
 */
package com.lanvator.model;

import android.graphics.Bitmap;

/**
 * 图标条目
 *
 */
public class IconEntry {

	private String Name;// 图标名称
	private Bitmap Icon;// Bitmap对象
	private int SortOrder;// 排序序号
	private int Id;// 标识
	
    /**
     * 图标名称
     */
	public String getName() {
		return Name;
	}
	/**
     * 图标名称
     */
	public void setName(String name) {
		Name = name;
	}
	/**
     * Bitmap对象
     */
	public Bitmap getIcon() {
		return Icon;
	}
	
	/**
     * Bitmap对象
     */
	public void setIcon(Bitmap icon) {
		Icon = icon;
	}	
	
	/**
	 * 排序序号
	 */
	public int getSortOrder() {
		return SortOrder;
	}
	/**
	 * 排序序号
	 */
	public void setSortOrder(int sortOrder) {
		SortOrder = sortOrder;
	}
	/**
	 * 标识
	 */
	public int getId() {
		return Id;
	}
	/**
	 * 标识
	 */
	public void setId(int i) {
		Id = i;
	}	
}
