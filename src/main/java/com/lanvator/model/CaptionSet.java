/*
 * Holds a title, a subtitle and a voice-over caption as three strings. The constructor stores each
 * argument through its setter, in that order, with no checks.
 */
package com.lanvator.model;

/**
 * 字幕配置
 */
public class CaptionSet {
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 副标题
	 */
	private String subtitle;
	/**
	 * 画外音
	 */
	private String caption;
	
	public CaptionSet(String _title,String _subtitle,String _caption)
	{
		setTitle(_title);
		setSubtitle(_subtitle);
		setCaption(_caption);		
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}	
	public void setCaption(String caption) {
		this.caption = caption;
	}
}
