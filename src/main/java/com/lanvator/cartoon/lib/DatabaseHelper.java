/*
 * Provides the app's SQLite file .cartoon.db, kept in the hidden .Toonworks folder on external
 * storage, and installs it from the raw resource R.raw.cartoon. getDatabase hands out one shared
 * static connection and reopens it when it is closed. prepareDatabase compares the version saved
 * in SharedPreferences with versionVal and checks that a fixed set of tables exists. When needed
 * it copies the bundled file, repeating the copy until its MD5 matches the resource. It then saves
 * the version and reports to the TaskCallback. prepareDatabase reads context, so it needs the
 * two-argument constructor.
 */
package com.lanvator.cartoon.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.os.Environment;

import com.lanvator.cartoon.digest.MD5Util;
import com.lanvator.cartoon.listener.TaskCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseHelper {
	private static final char HEX_DIGITS[] = "0123456789abcdef".toCharArray();
	static String externalDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	private static final String dbDir = externalDir + "/.Toonworks";
	/**
	 * The single connection shared by every DAO. getDatabase replaces it whenever it is null or
	 * closed.
	 */
	public static SQLiteDatabase database = null;
	public static String deviceId = "204046330839890";
	public static String encodedLabel = "%E7%94%B5%E8%AF%9D";
	public static String defaultCode = "0";
	public static String fallbackText = "\u951f\u754c\u8bdd";
	private TaskCallback listener;
	private Context context;
	
	// SharedPerferences private val
	private SharedPreferences prefs = null;
	private String prefsName = "REPLACEDATABASE";
	private final String versionKey = "DATABASE_VERSION";
	/**
	 * Changing this value makes the next prepareDatabase delete the existing file and copy the
	 * bundled one again.
	 */
	private final String versionVal = "v1.1.4";
	
	public DatabaseHelper(Context context, TaskCallback listener) {
		this.context = context;
		this.listener = listener;
	}
	
	public DatabaseHelper() {	
	}

	public static SQLiteDatabase getDatabase() {
		if (database == null || !database.isOpen())
			database = openDatabase();
		return database;
	}

	/**
	 * Retries every 500 ms for as long as the file is locked, with no limit. Other exceptions
	 * propagate. An interrupt is swallowed, and the loop keeps going.
	 */
	public static SQLiteDatabase openDatabase() {
		// disk path for databases
		while (true) {
			String dbPath = dbDir + "/.cartoon.db";
			try {
				return SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			} catch (SQLiteDatabaseLockedException ex) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	// 检查数据库版本与表结构, 来决定是否重新覆盖安装数据
	public void prepareDatabase() throws IOException {
		boolean v = false;
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		// Reads "" when no version was ever saved. This lets the code tell a first install from an
		// upgrade.
		String dbVersion = prefs.getString(versionKey, "");
		String carfb = dbDir + "/.cartoon.db";
		File dataBaseDirectory = new File(dbDir);
		File dataBase = new File(carfb);
		if (!dataBaseDirectory.exists()) {
			dataBaseDirectory.mkdir();
		}
		boolean needCopy = true;
		boolean isUpdate = false;
		if (dataBase.exists()) {
			// isUpdate becomes true only when a different, non-empty version was saved before. A
			// first install reports false.
			if (!versionVal.equals(dbVersion)) {
				// an older database version is installed: replace it
				isUpdate = !"".equals(dbVersion);
				dataBase.delete();
			} else {
				String[] tables = { "tb_animation", "tb_role", "tb_scence", "tb_action", "tb_cbody", "tb_cbrows",
						"tb_ceye", "tb_cface", "tb_cfeture", "tb_cglass", "tb_chair", "tb_cmouth", "tb_cnose",
						"tb_scenceaction", "tb_scence_action", "tb_scence_keywords", "tb_action_keywords",
						"tb_scence_scenceaction" };
				// Even with a matching version, a single missing table triggers a full recopy.
				needCopy = false;
				for (int t = 0; t < tables.length; t++) {
					String query = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='" + tables[t] + "'";
					Cursor cursor = getDatabase().rawQuery(query, null);
					// a missing table means the database has to be copied again
					if (cursor != null && cursor.moveToNext() && cursor.getInt(0) <= 0) {
						if (!cursor.isClosed()) {
							cursor.close();
						}
						needCopy = true;
						break;
					}
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
			}
		} else {
			// needCopy is false here, but the !dataBase.exists() test below still forces the copy.
			needCopy = false;
		}
		if (!dataBase.exists() || needCopy)
		{
			InputStream is =  context.getResources().openRawResource(
					com.lanvator.cartoon.lib.R.raw.cartoon);
			// The resource's MD5 is computed once. The copy loop then rewrites the file until the
			// file's MD5 equals it, with no retry limit.
			String m = MD5Util.streamMd5(is);
			is.close();
			while (!v) {
				is = context.getResources().openRawResource(com.lanvator.cartoon.lib.R.raw.cartoon);
				dataBase = new File(carfb);
				if (!dataBase.exists()) {
					dataBase.createNewFile();
				}
				FileOutputStream fos = null;
				try {
				fos = new FileOutputStream(dataBase);
				byte buf[] = new byte[8192];
				// onProgress gets is.available() as the expected size. onFinish then gets the
				// running total after each chunk of up to 8192 bytes, so a 20000-byte resource
				// reports 8192, 16384 and 20000.
				if(listener!=null)
				{
					(listener).onProgress(is.available());
				}
				int c;
				int totalRead = 0;
				while ((c = is.read(buf)) > 0) {
					fos.write(buf, 0, c);
					totalRead += c;
					if(listener!=null)
					{
						(listener).onFinish(totalRead);
					}
				}
				fos.flush();
				} finally {
					try {
						if (fos != null) {
							fos.close();
						}
					} finally {
						is.close();
					}
				}
				if (m.equalsIgnoreCase(MD5Util.fileMd5(new File(carfb))))
				{
					v = true;
					// update database Version.
					SharedPreferences.Editor version = prefs.edit();
					version.putString(versionKey,versionVal);
					version.commit();
				}
			}
		}
		// Reached on every path through this method, including when no copy was needed.
		if(listener!=null)
		{
			(listener).onResult(isUpdate);
		}
	}
}
