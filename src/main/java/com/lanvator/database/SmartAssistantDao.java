/*
 * Reads and updates the smart assistant's action and event tables. Actions are fetched by Id as
 * raw movie bytes. Events carry dialogue, a _Count counter and a probability.
 * listEventProbabilities returns only events whose probability lies strictly between 0 and 1, so
 * resetEventProbability, which sets it to 0, takes an event out of that list. The two update
 * methods catch and drop any exception, so a failed write is silent.
 */
package com.lanvator.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvator.cartoon.lib.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能助手数据库操作
 * 
 */
public class SmartAssistantDao {
	
	/**
	 * 从数据库中加载Id对应的动画
	 */
	public static byte[] loadActionMovie(int actionId) {
		// Holds the last matching blob, or stays null when no action has this Id.
		byte[] bt = null;
		String sql = "SELECT Movie FROM tb_smart_assistant_actions WHERE Id = "
				+ actionId;
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor != null && cursor.moveToNext()) {
			bt = cursor.getBlob(0);
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return bt;
	}
	
	/**
	 * 获取所有的Id
	 */
	public static List<Integer> listActionIds() {
		List<Integer> list = new ArrayList<Integer>();
		String sql = "SELECT Id FROM tb_smart_assistant_actions";
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor != null && cursor.moveToNext()) {
			list.add(cursor.getInt(0));
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}
	

	public static String loadEventDialogue(int id) {
		// Stays null when no event has this Id.
		String ret = null;
		String sql = "SELECT Dialogue FROM tb_smart_assistant_events WHERE Id = "
				+ id;
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor != null && cursor.moveToNext()) {
			ret = cursor.getString(0);
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return ret;
	}
	/**
	 * 执行某个事件后，会对此事件执行计数
	 */
	public static void incrementEventCount(int id) {
		// An Id with no row updates nothing, and any SQL error is caught and ignored, so callers
		// cannot tell whether the count rose.
		try {
			String sql = "UPDATE tb_smart_assistant_events SET _Count = _Count + 1 WHERE Id = "
					+ id;
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			db.execSQL(sql);
		} catch (Exception e) {

		}
	}
	/**
	 * 成对事件的增量
	 */
	public static void incrementEventPair3And23() {
		// Each helper bumps a fixed set of event ids in turn. Event 23 is counted by both the
		// 3-and-23 and the 6-and-23 helpers.
		incrementEventCount(3);
		incrementEventCount(23);
	}
	public static void incrementEventPair4And24() {
		incrementEventCount(4);
		incrementEventCount(24);
	}
	public static void incrementEventPair5And21() {
		incrementEventCount(5);
		incrementEventCount(21);
	}
	public static void incrementEventPair6And23() {
		incrementEventCount(6);
		incrementEventCount(23);
	}
	public static void incrementEventPair8And16() {
		incrementEventCount(8);
		incrementEventCount(16);
	}
	public static void incrementEventTriple10To12() {
		incrementEventCount(10);
		incrementEventCount(11);
		incrementEventCount(12);
	}
	
	/**
	 * Each map holds "id" as an Integer and "probability" as a Double. Events of other types and
	 * those at exactly 1 are left out.
	 */
	public static List<Map<String, Object>> listEventProbabilities(int type) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String sql = "SELECT Id,Probability FROM tb_smart_assistant_events WHERE Type = "
				+ type + " AND Probability > 0 AND Probability < 1";
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor != null && cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", cursor.getInt(0));
			map.put("probability", cursor.getDouble(1));
			list.add(map);
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}
	
	/**
	 * 使事件的概率为零
	 */
	public static void resetEventProbability(int id) {
		try {
			String sql = "UPDATE tb_smart_assistant_events SET Probability = 0 WHERE Id = "
					+ id;
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			db.execSQL(sql);
		} catch (Exception e) {

		}
	}

}
