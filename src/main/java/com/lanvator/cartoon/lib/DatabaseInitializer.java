/*
 * Runs DatabaseHelper.prepareDatabase with the given context and callback. Any exception goes to
 * callback.onError, and nothing is reported when the callback is null.
 */
package com.lanvator.cartoon.lib;

import android.content.Context;

import com.lanvator.cartoon.listener.TaskCallback;

public class DatabaseInitializer extends BaseDao {

	private static String downloadDir = "Download";

	public static void initDatabase(Context context, TaskCallback callback) {
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context, callback);
			dbHelper.prepareDatabase();
		} catch (Exception ex) {
			if (callback != null)
				callback.onError(ex);
		}
	}
}
