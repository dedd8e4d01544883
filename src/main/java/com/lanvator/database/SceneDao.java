/*
 * Loads scenes from tb_scence as Entity objects and their SimpleImage blobs as Bitmaps, using
 * DatabaseHelper's shared database and closing each cursor before returning. Image lookups match
 * both Id and Type, and listScenes hands its query to querySceneList for row mapping.
 */
package com.lanvator.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.imaging.BitmapUtil2;
import com.lanvator.model.Entity;

import java.util.ArrayList;
import java.util.List;

public class SceneDao {
	public static String defaultCode = "204046330839890";
	public static String zeroCode = "0";
	private static final char[] hexDigits = "0123456789abcdef".toCharArray();
	public static String encodedLabel = "\uFFFD\u7EF0";
	public static String urlEncodedLabel = "%E7%94%B5%E8%AF%9D";

	public static Bitmap loadSceneImage(int sceneId, int sceneType) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		String sql = "select SimpleImage from tb_scence where Id='" + sceneId
				+ "' and Type='" + sceneType + "'";
		Bitmap bm = null;
		Cursor cursor = db.rawQuery(sql, null);
		// When several rows share the Id and Type, only the last decoded image is kept; no match
		// yields null.
		while (cursor.moveToNext()) {
			bm = BitmapUtil2.decodeBitmap(cursor.getBlob(0));

		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return bm;
	}

	public static Bitmap loadSceneImageScaled(int sceneId, int sceneType,
			int scale) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		String sql = "select SimpleImage from tb_scence where Id='" + sceneId
				+ "' and Type='" + sceneType + "'";
		Bitmap bm = null;
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			bm = BitmapUtil2.decodeScaledBitmap(cursor.getBlob(0), scale);

		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return bm;
	}

	public static List<Entity> listScenes() {

		// Scenes come back in ascending SortId order.
		String sql = "select * from tb_scence order by SortId asc";
		return querySceneList(sql);
	}

	/**
	 * Runs any query whose rows have tb_scence's full column layout.
	 */
	private static List<Entity> querySceneList(String sql) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		List<Entity> list = new ArrayList<Entity>();
		Entity r;
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			// Entity is built by column position, so the query must select every column in table
			// order. Column 10 is passed as null, and columns 11 and 12 are not read.
			r = new Entity(
					cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getInt(3), cursor.getString(4), cursor.getString(5),
					cursor.getString(6), cursor.getInt(7), cursor.getInt(8),
					cursor.getInt(9), null, cursor.getInt(13)
					);
			list.add(r);
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}

	
}
