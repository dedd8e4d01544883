/*
 * Reads and writes character roles in tb_role through the shared database from DatabaseHelper,
 * turning rows into RoleInfo objects and image blobs into Bitmaps via BitmapUtil2. Queries keyed
 * by email also match the row with Id 1, while the email update skips that row, so it stays
 * visible under any email. Rows added by insertRole get RoleType 1, the value that
 * loadDefaultRoles reads and deleteDefaultRoles removes. Each query closes its cursor before
 * returning.
 */
package com.lanvator.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.imaging.BitmapUtil2;
import com.lanvator.model.RoleInfo;

import java.util.ArrayList;
import java.util.List;

public class RoleDao {
	public static String defaultCode = "204046330839890";
	public static String zeroCode = "0";
	private static final char[] hexDigits = "0123456789abcdef".toCharArray();
	public static String encodedLabel = "\uFFFD\u7EF0";
	public static String urlEncodedLabel = "%E7%94%B5%E8%AF%9D";

	/**
	 * Returns the email's roles plus the Id 1 row, highest Lid first. String.valueOf turns a null
	 * email into the text "null", so then only the Id 1 row matches unless a row stores that text.
	 */
	public static List<RoleInfo> loadRolesByEmail(String email) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		String sql = "select * from tb_role where Email=?"
				+ " or Id='1' order by Lid desc";
		List<RoleInfo> list = new ArrayList<RoleInfo>();
		RoleInfo r;
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(email) });
		while (cursor.moveToNext()) {
			// RoleInfo is filled by column position, so this depends on tb_role's column order;
			// column 8 is passed as null and column 12 is not read.
			r = new RoleInfo(
					cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getInt(3), cursor.getInt(4), cursor.getString(5),
					cursor.getString(6), cursor.getInt(7), null,
					cursor.getString(9), cursor.getString(10),
					cursor.getString(11), cursor.getInt(13));
			list.add(r);
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}

	public static List<RoleInfo> loadDefaultRoles() {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		String sql = "select * from tb_role where RoleType='1'";
		List<RoleInfo> list = new ArrayList<RoleInfo>();
		RoleInfo r;
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			// Same positional mapping as loadRolesByEmail.
			r = new RoleInfo(
					cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getInt(3), cursor.getInt(4), cursor.getString(5),
					cursor.getString(6), cursor.getInt(7), null,
					cursor.getString(9), cursor.getString(10),
					cursor.getString(11), cursor.getInt(13));
			list.add(r);
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}

	public static Bitmap loadRoleImage(int id) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		String sql = "select Image from tb_role where Id='" + id + "'";
		Bitmap bm = null;
		Cursor cursor = db.rawQuery(sql, null);
		// When several rows match, each is decoded and only the last is kept; no match leaves the
		// result null.
		while (cursor.moveToNext()) {
			bm = BitmapUtil2.decodeBitmap(cursor.getBlob(0));

		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return bm;
	}

	/**
	 * Same lookup as loadRoleImage, but the scale goes to BitmapUtil2.decodeScaledBitmap.
	 */
	public static Bitmap loadRoleImageScaled(int id, int scale) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		String sql = "select Image from tb_role where Id='" + id + "'";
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

	/**
	 * Counts the rows loadRolesByEmail would return, so the Id 1 row adds one for any email.
	 */
	public static int countRolesByEmail(String email) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		String sql = "select count(*) from tb_role where Email=?"
				+ " or Id='1'";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(email) });
		int c = 0;
		// count(*) always yields one row, so the starting 0 is only a fallback.
		while (cursor.moveToNext()) {
			c = cursor.getInt(0);
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return c;
	}

	/**
	 * Email, CreateTime, FaceIds and the colour columns are stored empty whatever the role holds,
	 * and RoleType is forced to 1.
	 */
	public static boolean insertRole(RoleInfo role) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		ContentValues values = new ContentValues();
		values.put("Name", role.getName());
		values.put("FaceIds", "");
		values.put("BId", role.getBid());
		values.put("Id", role.getId());
		values.put("Email", "");
		values.put("CreateTime", "");
		values.put("RoleType", 1);
		values.put("Image", BitmapUtil2.toBytes(role.getIcon()));
		values.put("Id", role.getId());
		values.put("SkinColor", "");
		values.put("HairColor", "");
		values.put("ClothesColor", "");
		values.put("IsVipEnabled", role.getVip());
		long id = db.insert("tb_role", null, values);

		// SQLiteDatabase.insert returns -1 on error, so only a real new row id gives true.
		return id > 0;
	}

	public static boolean deleteDefaultRoles() {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		// Also returns false when no RoleType 1 row existed.
		return db.delete("tb_role", "RoleType=?", new String[] { "1" }) > 0;
	}

	/**
	 * Moves every role stored under oldEmail to newEmail except the Id 1 row. Returns true when at
	 * least one row changed.
	 */
	public static boolean updateRoleEmail(String newEmail, String oldEmail) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		ContentValues values = new ContentValues();
		values.put("Email", newEmail);
		long updated = db.update("tb_role", values, "Email=? and Id<>?",
				new String[] { oldEmail, "1" });
		return updated > 0;
	}

	/**
	 * Builds the role in memory only; nothing is written to the database. Its sex is the given
	 * value.
	 */
	public static RoleInfo createDefaultRole(int sex) {
		RoleInfo r = new RoleInfo();
		String[] sqls = new String[9];
		int index = 0;
		sqls[index++] = "select Id from tb_chair where Sex= " + sex
				+ " limit 1 offset 0";
		sqls[index++] = "select Id from tb_cface limit 1 offset 0";
		sqls[index++] = "select Id from tb_cbrows limit 1 offset 0";
		sqls[index++] = "select Id from tb_ceye limit 1 offset 0";
		sqls[index++] = "select Id from tb_cnose limit 1 offset 0";
		sqls[index++] = "select Id from tb_cmouth limit 1 offset 0";
		sqls[index++] = "select Id from tb_cfeture where Sex=" + sex
				+ " limit 1 offset 0";
		sqls[index++] = "select Id from tb_cglass limit 1 offset 0";
		sqls[index++] = "select Id from tb_cbody where Sex=" + sex
				+ " and Id=4";
		
		// RoleType 0 keeps this role apart from the RoleType 1 rows that loadDefaultRoles reads.
		r.setFaceIds("11,1,1,1,1,1,0,0");
		r.setBid(4);
		r.setClothesColor("");
		r.setEmail("");
		r.setCreateTime("");
		r.setName("小酷");
		r.setRoleType(0);
		r.setSkinColor("");
		r.setHairColor("");
		r.setSex(sex);
		return r;
	}

	/**
	 * Returns the Points text of the body with this Id. Only the first row is read, and "643:507"
	 * is returned when no row matches.
	 */
	public static String loadBodyPoints(int bid) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		String sql = "select Points from tb_cbody where Id = " + bid;
		Cursor cursor = db.rawQuery(sql, null);
		String ret = "643:507";
		if (cursor.moveToNext()) {
			ret = cursor.getString(0);
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return ret;
	}
}
