/*
 * Reads character data from the local database. loadRole builds a Role2 from one tb_role row, and
 * deleteRole removes a row. loadPartImage decodes one part image from its category table, then
 * trims it or layers it with BitmapComposer. loadFaceImage supplies the first tb_cface image,
 * which serves as the base layer for hair and feture parts. Source bitmaps not needed after the
 * result is built go to a background BitmapRecycler thread, and an OutOfMemoryError makes
 * loadPartImage return null.
 */
package com.lanvator.cartoon.lib;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.lanvator.cartoon.util.BitmapComposer;
import com.lanvator.cartoon.model.Role2;

import java.util.ArrayList;
import java.util.List;

public class RoleDao extends BaseDao {

	/**
	 * Shared by loadRole and deleteRole, and rebuilt before each use.
	 */
	static String sql;

	/**
	 * Returns null when no row has this Id. Fixed columns are 1 name, 2 face ids, 3 body id, 9
	 * to 11 colours and 12 sex.
	 */
	public static Role2 loadRole(int id) {
		Role2 role = null;
		sql = "select * from tb_role where Id=" + id;
		Cursor c = DatabaseHelper.getDatabase().rawQuery(sql, null);
		if (c.moveToNext()) {
			String name = c.getString(1);
			String faceIds = c.getString(2);
			int bodyId = c.getInt(3);
			String skinColor = c.getString(9);
			String hairColor = c.getString(10);
			String clothesColor = c.getString(11);
			int sex = c.getInt(12);
			role = new Role2(id, name, bodyId, hairColor, skinColor,
					clothesColor, sex, faceIds);
		}
		c.close();
		return role;
	}

	public static void deleteRole(int id) {
		sql = "delete from tb_role where Id=" + id;
		DatabaseHelper.getDatabase().execSQL(sql);
	}
	public static Bitmap loadFaceImage()
	{
		Bitmap b = null;
		// Takes the first tb_cface row with no ORDER BY. Each call decodes a new bitmap, and the
		// result is null when the table is empty.
		Cursor c = DatabaseHelper.getDatabase().rawQuery("select Image from tb_cface Limit 1", null);
		if (c.moveToNext()) {
			b = BitmapComposer.decodeBytes(c.getBlob(0));
			if(!c.isClosed())
				c.close();	
		}
		if (!c.isClosed())
			c.close();
		return b;
		
	}

	/**
	 * Starts a new thread on each call, so the recycling runs after the result has already been
	 * returned.
	 */
	private static void recycleLater(List<Bitmap> list) {
		(new Thread(new BitmapRecycler(list))).start();
	}

	/**
	 * categoryId 0 to 8 are body, hair, face, brow, eye, nose, mouth, feture and glass; any other
	 * value returns null. Only body, hair and feture filter by sex.
	 */
	public static Bitmap loadPartImage(int categoryId, int resId, int sex) {
		try {
			Bitmap result = null, b = null, b1 = null;
			Cursor c = null;
			String query;
			List<Bitmap> list = new ArrayList<Bitmap>();

			// a part that is not found falls through to the following cases
			switch (categoryId) {
			case 0: // body
				query = "select Image from tb_cbody where Id=" + resId + " and sex=" + sex;
				c = DatabaseHelper.getDatabase().rawQuery(query, null);
				if (c.getCount() > 0 && c.moveToNext()) {
					b = BitmapComposer.decodeBytes(c.getBlob(0));
					result = BitmapComposer.cropRegion(b);
					if (b != null)
						list.add(b);

					recycleLater(list);
					if(!c.isClosed())
						c.close();	
					return result;
				}
				// A missing body returns null here and does not fall through.
				c.close();
				return null;
			case 1: // hair
				query = "select Image,Image1 from tb_chair where Id=" + resId + " and sex=" + sex;
				c = DatabaseHelper.getDatabase().rawQuery(query, null);
				if (c.getCount() > 0 && c.moveToNext()) {
					b = BitmapComposer.decodeBytes(c.getBlob(0));
					b1 = BitmapComposer.decodeBytes(c.getBlob(1));
					// Image1 is layered with the face base, then Image with that result.
					Bitmap b2 = BitmapComposer.drawOver(b1, loadFaceImage());

					result = BitmapComposer.drawOver(b2, b);

					if (b != null) {
						list.add(b);
						list.add(b2);
					}
					// b can be added twice, or added while null. BitmapRecycler skips nulls and
					// bitmaps already recycled, so the repeated entry does nothing.
					list.add(b);
					list.add(b1);

					recycleLater(list);
					if(!c.isClosed())
						c.close();	
					return result;
				}
				c.close();
			case 2: // face
				query = "select Image from tb_cface where Id=" + resId;
				c = DatabaseHelper.getDatabase().rawQuery(query, null);
				if (c.getCount() > 0 && c.moveToNext()) {
					// The blob is copied out before the cursor closes. The face image is returned
					// without cropping.
					byte []blob = c.getBlob(0);
					if(!c.isClosed())
						c.close();	
					return BitmapComposer.decodeBytes(blob);
				}
				c.close();
			case 3: // brow
				query = "select Image from tb_cbrows  where Id=" + resId;
				c = DatabaseHelper.getDatabase().rawQuery(query, null);
				if (c.getCount() > 0 && c.moveToNext()) {
					b = BitmapComposer.decodeBytes(c.getBlob(0));
					// Brow, eye, nose and mouth all trim with cropCenter, while body uses
					// cropRegion.
					result = BitmapComposer.cropCenter(b);
					if (b != null)
						list.add(b);

					recycleLater(list);
					if(!c.isClosed())
						c.close();	
					return result;
				}
				c.close();
			case 4: // eye
				query = "select Image from tb_ceye where Id=" + resId;
				c = DatabaseHelper.getDatabase().rawQuery(query, null);
				if (c.getCount() > 0 && c.moveToNext()) {
					b = BitmapComposer.decodeBytes(c.getBlob(0));
					result = BitmapComposer.cropCenter(b);
					if (b != null)
						list.add(b);

					recycleLater(list);
					if(!c.isClosed())
						c.close();	
					return result;
				}
				c.close();
			case 5: // nose
				query = "select Image from tb_cnose where Id=" + resId;
				c = DatabaseHelper.getDatabase().rawQuery(query, null);
				if (c.getCount() > 0 && c.moveToNext()) {
					b = BitmapComposer.decodeBytes(c.getBlob(0));

					result = BitmapComposer.cropCenter(b);
					if (b != null)
						list.add(b);

					recycleLater(list);
					if(!c.isClosed())
						c.close();	
					return result;
				}
				c.close();
			case 6: // mouth
				query = "select Image from tb_cmouth where Id=" + resId;
				c = DatabaseHelper.getDatabase().rawQuery(query, null);
				if (c.getCount() > 0 && c.moveToNext()) {
					b = BitmapComposer.decodeBytes(c.getBlob(0));
					result = BitmapComposer.cropCenter(b);
					if (b != null)
						list.add(b);

					recycleLater(list);
					if(!c.isClosed())
						c.close();	
					return result;
				}
				c.close();
			case 7: // feture
				query = "select Image from tb_cfeture where Id=" + resId + " and sex=" + sex;
				c = DatabaseHelper.getDatabase().rawQuery(query, null);
				if (c.getCount() > 0 && c.moveToNext()) {
					b = BitmapComposer.decodeBytes(c.getBlob(0));
					// The feture image is layered onto the face base instead of being cropped.
					result = BitmapComposer.drawOver(loadFaceImage(), b);
					if (b != null)
						list.add(b);

					recycleLater(list);
					if(!c.isClosed())
						c.close();					
					return result;
				}
				c.close();
				break;
			case 8: // glass
				// Category 8 skips every part query and goes directly to the glass lookup.
				break;
			default:
				return null;
			}
			// Reached by category 8 and by any feture miss, including misses that fell through
			// from categories 1 to 6.
			query = "select Image from tb_cglass where Id=" + resId;
			c = DatabaseHelper.getDatabase().rawQuery(query, null);
			if (c.getCount() > 0 && c.moveToNext()) {
				byte []blob = c.getBlob(0);
				if(!c.isClosed())
					c.close();	
				return BitmapComposer.decodeBytes(blob);
			}
			c.close();
			return null;

		} catch (java.lang.OutOfMemoryError e) {
			// A decode or composite that runs out of memory returns null instead of ending the
			// app.
			return null;
		} 
	}
}
