/*
 * Reads action rows from the local tb_action table. One method maps every row, ordered by SortId,
 * into MediaItem objects. The other method loads the image blob of the row that matches a TypeID
 * and Type and decodes it scaled by a minimum side. Both methods close their cursor after reading.
 */
package com.lanvator.database;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.imaging.BitmapUtil2;
import com.lanvator.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class ActionDao {
	private final static char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	public static String partnerId = "204046330839890";
	public static String defaultCode = "0";
	public static String placeholderText = "\uFFFD\u7ef0";
	public static String encodedLabel = "%E7%94%B5%E8%AF%9D";
	public static List<MediaItem> queryAllActions() {
		String sql = "select * from tb_action order by SortId asc";
		Cursor cursor = DatabaseHelper.getDatabase().rawQuery(sql, null);

		List<MediaItem> results = new ArrayList<MediaItem>();
		while (cursor.moveToNext()) {
			// Columns are read by position, so the table's column order must match this
			// constructor. Column 8 is not read, and null is passed in its place.
			MediaItem item = new MediaItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getString(6), cursor.getInt(7),
					null, cursor.getInt(9), cursor.getInt(10), cursor.getInt(11));
			results.add(item);
		}
		if (null != cursor && !cursor.isClosed()) {
			cursor.close();
		}
		return results;
	}
	
	public static Bitmap queryActionImage(int typeId, int type, int minSide) {
		String sql = "select Image from tb_action where TypeID='" + typeId + "' and Type='" + type + "'";

		Bitmap image = null;

		Cursor cursor = DatabaseHelper.getDatabase().rawQuery(sql, null);
		// When several rows match, each blob is decoded and only the last bitmap is kept. When no
		// row matches, the method returns null.
		while (cursor.moveToNext()) {
			byte[] bytes = cursor.getBlob(0);

			image = BitmapUtil2.decodeScaledBitmap(bytes, minSide);
		}
		if (null != cursor && !cursor.isClosed()) {
			cursor.close();
		}

		return image;
	}
}
