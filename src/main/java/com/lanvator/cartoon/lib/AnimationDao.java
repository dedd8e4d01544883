/*
 * Pages, syncs and looks up animation data in the local SQLite store opened by
 * DatabaseHelper.getDatabase(). queryAnimations walks one email's tb_animation rows by Id.
 * syncAnimations sends the animation and role Ids already stored for that email to
 * CartoonApi.syncCloudData, and on a 200 reply it inserts the returned animations and saves the
 * returned roles. queryActions loads tb_scenceaction rows for a comma-separated Id list and one
 * action type.
 */
package com.lanvator.cartoon.lib;

import android.database.Cursor;

import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.cartoon.model.Animation2;
import com.lanvator.cartoon.model.Role;
import com.lanvator.cartoon.model.SceneAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnimationDao extends BaseDao {
	/**
	 * Written again by every queryAnimations call before it is read, so no earlier query carries
	 * over.
	 */
	static String sql;

	/**
	 * cursorId -1 returns only the newest animation for the email. Otherwise direction 0 reads Ids
	 * above cursorId and any other direction reads Ids below it, at most pageSize rows, newest
	 * first from the query.
	 */
	public static List<Animation2> queryAnimations(int cursorId, int pageSize,
			String email, int direction) {
		if (cursorId == -1) {
			sql = "select * from tb_animation where Email=?"
					+ " order by Id desc " + " limit 1";
		} else {
			String query = direction == 0 ? ">" : "<";
			sql = "select * from tb_animation where Id " + query + cursorId
					+ " and Email=?";
			sql += " order by Id desc ";
			// Because rows are ordered by Id desc, the limit keeps the highest matching Ids. For
			// example, with Ids 1 to 12 stored, cursorId 5 and pageSize 3, direction 0 reads 12,
			// 11, 10 and direction 1 reads 4, 3, 2.
			sql += (" limit " + pageSize + " offset 0");
		}
		// String.valueOf turns a null email into the text "null", so the bind argument is never
		// null.
		Cursor cursor = DatabaseHelper.getDatabase().rawQuery(sql,
				new String[] { String.valueOf(email) });
		List<Animation2> anims = new ArrayList<Animation2>();
		while (cursor.moveToNext()) {
			// Columns 9, 4 and 7 are parsed with Integer.parseInt, so a null or non-numeric value
			// in them throws out of the method.
			Animation2 anim = new Animation2(Integer.parseInt(cursor.getString(9)),
					cursor.getString(2), cursor.getString(3),
					Integer.parseInt(cursor.getString(4)),
					Integer.parseInt(cursor.getString(7)),
					cursor.getString(1), cursor.getString(11),
					cursor.getString(6), cursor.getString(5),
					cursor.getString(13), cursor.getString(14));
			// Direction 0 (the newer page, which PlayFragment puts on top one row at a time) is
			// reversed, so Ids 9, 8, 7 come back as [7, 8, 9]; the older page keeps 6, 5, 4.
			anims.add(direction == 0 ? 0 : anims.size(), anim);
		}
		cursor.close();
		return anims;
	}
 
	/**
	 * @param email
	 * @return true 得到返回为200 否则没有同步
	 * @throws JSONException
	 * @throws IOException
	 */
	public static boolean syncAnimations(String email, String userSecret)
			throws IOException, JSONException {
		boolean success = false;
		String query = "select Id from tb_animation where Email =?";
		Cursor cursor = DatabaseHelper.getDatabase().rawQuery(query,
				new String[] { String.valueOf(email) });
		// Joins the Ids with commas, so Ids 3, 7 and 9 become "3,7,9". An email with no rows gives
		// "". The counter i only decides whether a comma goes first.
		String pIDs = "";
		int i = 0;
		while (cursor.moveToNext()) {
			if (i == 0) {
				pIDs += (cursor.getInt(0));
				i++;
			} else {
				pIDs += ("," + cursor.getInt(0));
				i++;
			}
		}
		cursor.close();
		//for role
		query = "select Id from tb_role where Email =?";
		cursor = DatabaseHelper.getDatabase().rawQuery(query,
				new String[] { String.valueOf(email) });
		String sIDs = "";
		i = 0;
		while (cursor.moveToNext()) {
			if (i == 0) {
				sIDs += (cursor.getInt(0));
				i++;
			} else {
				sIDs += ("," + cursor.getInt(0));
				i++;
			}
		}
		cursor.close();
		ApiResponse r = CartoonApi.syncCloudData(userSecret, pIDs, sIDs);
		if (r.getCode() == 200) {
			success = true;
			// Both lists are read as text and then parsed as JSON arrays. A missing key throws
			// JSONException out of the method, so the success flag set above is not returned.
			JSONObject data = new JSONObject(r.getEntities());
			String alist = data.getString("AList");
			String rList = data.getString("RList");
			JSONArray list = new JSONArray(alist);
			for (i = 0; i < list.length(); i++) {
				JSONObject anim = list.getJSONObject(i);
				// Each server animation becomes a new row that keeps the server's Id. Several JSON
				// fields map to differently named columns: AnimName to Name, HDGifSrc to
				// HDAnimSrc, AnimSimpleImage to KeyImage, AccPath to Audio and ActionSimpleImages
				// to Thumbnails.
				query = "insert into tb_animation "
						+ "(Name,Description,ActionSrcs,AnimationType,AnimationSrc,LocalSrc,Time,HDAnimSrc,Id,CreateTime,KeyImage,Email,Audio,Thumbnails)";
				query += "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				DatabaseHelper.getDatabase().execSQL(query, new Object[] {
						anim.getString("AnimName"),
						anim.getString("AnimationDescription"),
						anim.getString("ActionSrcs"),
						String.valueOf(anim.getInt("AnimationType")),
						anim.getString("AnimationSrc"),
						"'",
						anim.getInt("Time"),
						anim.getString("HDGifSrc"),
						anim.getInt("Id"),
						anim.getString("CreateTime"),
						anim.getString("AnimSimpleImage"),
						String.valueOf(email),
						anim.getString("AccPath"),
						anim.getString("ActionSimpleImages") });
			}
			JSONArray rList_ = new JSONArray(rList);
			for (i = 0; i < rList_.length(); i++) {
				JSONObject rle = rList_.getJSONObject(i);
				// The eight part Ids are joined in the order hair, face, brow, eye, nose, mouth,
				// feture, glass. This matches categories 1 to 8 in RoleDao.loadPartImage.
				String cids = rle.getString("HairId") + "," + rle.getString("FaceId") + "," + rle.getString("BrowId") + "," +
						rle.getString("EyeId") + "," + rle.getString("NoseId") + "," +rle.getString("MouthId") + "," +  
						rle.getString("FetureId") + "," + rle.getString("GlassId");
				// The role image is downloaded on the calling thread for each role. If the reply
				// is not 200, downloadBytes yields null, and that null is what the Role receives.
				new Role(rle.getString("Name"), rle.getInt("Bid"), cids, rle.getString("SkinColor"), rle.getString("HairColor"),
						rle.getString("ClothesColor"), HttpUtil.downloadBytes(CartoonApi.buildCompleteFileNameUrl(rle.getString("RoleSrc"))), 
						rle.getInt("Id"), email, rle.getInt("Sex")).save();
				
			}
		}
		return success;
	}
	/**
	 * ids is pasted into the IN clause as is, so it is expected in the form "4,9,12". Columns 1
	 * and 3 are read as strings and columns 2 and 4 as ints.
	 */
	public static List<SceneAction> queryActions(String ids, int actionType) {
		List<SceneAction> actions = new ArrayList<SceneAction>();
		String sql = "select * from tb_scenceaction where " +
				"Id in ("+ids+") and ActionTypeId =" + actionType;
		Cursor cursor = DatabaseHelper.getDatabase().rawQuery(sql, null);
		SceneAction action = null;
		while (cursor.moveToNext()) {
			action = new SceneAction(cursor.getString(1), cursor.getString(3), cursor
					.getInt(2), cursor.getInt(4));
			actions.add(action);
		}
		cursor.close();
		return actions;
	}
}
