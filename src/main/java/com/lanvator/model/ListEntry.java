/*
 * Describes one entry of a directory-style list: its kind, nesting level and title, plus the order
 * and count of its icons.
 */
package com.lanvator.model;

/**
 * 目录
 *
 */
public class ListEntry {
	// 目录类型
	private int kind;
	// 目录层级
	private int level;
	
	// 目录文字
	private String title;
	//图标序号
	private int order;
    //图标数量
	private int count;
	
		
	/**
	 * Arguments come in the order kind, level, order, count, title, which differs from the field
	 * declaration order. The no-argument constructor leaves the numbers at 0 and title null.
	 */
	public ListEntry(int _kind,int _level,int _order,int _count,String _title)
	{
		setKind(_kind);
		setLevel(_level);
		setOrder(_order);
		setCount(_count);
		setTitle(_title);
	}
	
	public ListEntry(){}
	
	public int getKind() {
		return kind;
	}
	public void setKind(int kind) {
		this.kind = kind;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
