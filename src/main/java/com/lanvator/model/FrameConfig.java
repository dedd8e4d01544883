/*
 * Holds settings for a frame-by-frame image animation: a column index, column and row counts, a
 * vertical offset, a switch speed and a parent label. The six-argument constructor stores its
 * arguments through the setters, with _columnIndex going to index. The empty constructor leaves
 * the numbers at 0 and label null.
 */
package com.lanvator.model;

/**
 * 图片帧动画配置
 */
public class FrameConfig {		
	/**
	 * 图片列索引
	 */
	private int index;
	/** 
	 * 画面Columns
	 */
	private int columns;
	/**
	 * 画面Rows
	 */
	private int rows;
	/**
	 * 向下偏移量，-n向上，n向下
	 */
	private int offsetY;	
	/**
	 * 图片帧动画切换速度
	 */
	private int speed;
	/**
	 * 父标签
	 */
	private String label;	
	
	public FrameConfig(){};
	
	public FrameConfig(int _columnIndex,int _columns,int _rows,int _offsetY,int _speed,String _label)
	{
		setIndex(_columnIndex);
		setColumns(_columns);
		setRows(_rows);
		setOffsetY(_offsetY);
		setLabel(_label);
		setSpeed(_speed );
	}
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setColumns(int columns) {
		this.columns = columns;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public int getOffsetY() {
		return offsetY;
	}
	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}
	public int getSpeed() {
		return speed;
	}
	public void setSpeed(int speed) {
		this.speed = speed;
	}
}
