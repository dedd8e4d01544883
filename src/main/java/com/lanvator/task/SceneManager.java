/*
 * Keeps in-memory catalogs of scene entities, actions and roles read from the local database, and
 * starts worker threads that call the cartoon web API and report back through integer messages on
 * a shared Handler. DataLoader fills the lists and maps once. The getters then filter them,
 * sometimes with extra SQL, and order the results with the two bubble sorts. The static tasks list
 * works as a one-slot gate: request starters refuse while it has an entry, and each request
 * removes an entry when it finishes. Result fields such as thumbnail and bitmap are written on
 * worker threads before the success message is posted. Every API runnable handles a 202 response
 * by logging in again and rerunning itself on a new thread.
 */
package com.lanvator.task;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;

import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.cartoon.dialog.ListDialog;
import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.cartoon.model.CartoonParams;
import com.lanvator.database.ActionDao;
import com.lanvator.database.RoleDao;
import com.lanvator.database.SceneDao;
import com.lanvator.imaging.BitmapUtil2;
import com.lanvator.imaging.UserSession;
import com.lanvator.listener.VarargsCallback;
import com.lanvator.model.Entity;
import com.lanvator.model.MediaItem;
import com.lanvator.model.RoleInfo;
import com.lanvator.model.UserInfo2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneManager {
	/**
	 * Static and synchronized, so all instances and threads share one gate. Each gated request is
	 * added before its thread starts, so a second start call made right after sees the entry. A
	 * retry after re-login adds the runnable again before the current run's finally removes one
	 * entry, which leaves exactly one entry for the new thread.
	 */
	private static List<Runnable> tasks = Collections.synchronizedList(new ArrayList<Runnable>());
	/**
	 * Static, so each constructor overwrites it and runnables of every instance post to the
	 * handler given most recently.
	 */
	static Handler handler;
	/**
	 * Key of the last request that succeeded. A run with an equal key posts 205 at once and keeps
	 * the result fields from that earlier success instead of calling the API.
	 */
	private String lastRequestKey;
	/**
	 * Filled from the "returnlanxu" field of double and single action responses, and sent as the
	 * message object with 205 by those requests and by ManyRequest.
	 */
	private String returnLanxu;
	/**
	 * thumbnail, cameraPath, cameraSrc and seconds hold the parsed result of the last successful
	 * request.
	 */
	private String thumbnail;
	private String cameraPath;
	private String cameraSrc;
	private int seconds;
	/**
	 * Replaced by the three bitmap fetchers, which recycle the old value before downloading the
	 * new one.
	 */
	private Bitmap bitmap;
	/**
	 * Every entity returned by SceneDao.listScenes; DataLoader sorts each one into a list or map
	 * below by getType.
	 */
	private List<Entity> allEntities = new ArrayList<Entity>();
	private List<Entity> type3Entities = new ArrayList<Entity>();
	private List<Entity> type0Entities = new ArrayList<Entity>();
	private List<Entity> type1Entities = new ArrayList<Entity>();
	/**
	 * Every action from ActionDao; the three maps below hold the same objects keyed by typeId.
	 */
	private List<MediaItem> actions = new ArrayList<MediaItem>();
	List<RoleInfo> roles = new ArrayList<RoleInfo>();
	private Map<String, MediaItem> plainActions = new HashMap<String, MediaItem>();
	private Map<String, MediaItem> typeOneActions = new HashMap<String, MediaItem>();
	private Map<String, MediaItem> typeTwoActions = new HashMap<String, MediaItem>();
	/**
	 * Both keyed by the id of a type-0 entity and filled only by DataLoader.
	 */
	private Map<String, String> actionTypeIdsByScene = new HashMap<String, String>();
	private Map<String, String> dActionIdsByScene = new HashMap<String, String>();
	/**
	 * typeId of a type-2 action mapped to its comma-separated getActionIds text, for example "4"
	 * to "12,15".
	 */
	private Map<String, String> actionTypeIds = new HashMap<String, String>();
	// 某一主题下包含的动作ID列表
	private Map<String, String> futureIdsByScene = new HashMap<String, String>();
	/**
	 * Type-2 entities keyed by their id as a string; getProps and getEntitiesByKind read from
	 * here.
	 */
	private Map<String, Entity> type2Entities = new HashMap<String, Entity>();
	/**
	 * Next page for getShareRole. It starts at 1, nextPageIndex advances it, and an empty page
	 * steps it back.
	 */
	private int pageIndex = 1;
	private int pageSize = 6;
	private List<RoleInfo> pendingRoles = new ArrayList<RoleInfo>();
	/**
	 * Read by ItemListLoader after the network call and before each role; cleared by
	 * startItemLoader and by the loader's finally.
	 */
	private boolean cancelled = false;
	/**
	 * A single instance that any request or fetcher given null params uses in its place.
	 */
	private CartoonParams defaultParams;

	public SceneManager(Handler handler) {
		SceneManager.handler = handler;
		defaultParams = new CartoonParams(0, 0, 0, 0F, 0, 0, 0F, 1);
		
	}

	/**
	 * DataLoader is not added to tasks, so it never blocks request starts and it runs alongside
	 * them.
	 */
	public void loadAll() {
		Runnable r = new DataLoader();
		new Thread(r).start();
	}

	/**
	 * Only allEntities, actions and roles are cleared here. The type lists and action maps keep
	 * their entries, whose bitmaps were passed to recycle, until loadAll runs again.
	 */
	public void recycleBitmaps() {
		if (allEntities != null) {
			for (Entity en : allEntities) {
				if (en != null) {
					BitmapUtil2.recycle(en.getBitmap());
				}
			}
			allEntities.clear();
		}
		if (actions != null) {
			for (MediaItem it : actions) {
				if (it != null) {
					BitmapUtil2.recycle(it.getImage());
				}
			}
			actions.clear();
		}
		if (roles != null) {
			for (RoleInfo role : roles) {
				if (role != null) {
					BitmapUtil2.recycle(role.getIcon());
				}
			}
			roles.clear();
		}
	}

	/**
	 * sortEntities sorts in place, so this returns the live type0Entities list, reordered, rather
	 * than a copy.
	 */
	public List<Entity> getScenes() {
		return sortEntities(type0Entities);
	}

	/**
	 * Copies the non-null values of the type-2 map into a fresh list, so callers may change it
	 * without touching the map.
	 */
	public List<Entity> getProps() {
		List<Entity> list = new ArrayList<Entity>();
		for (String key : type2Entities.keySet()) {
			Entity item = type2Entities.get(key);
			if (item != null) {
				list.add(item);
			}
		}
		return sortEntities(list);
	}

	/**
	 * kind is looked up as an entity id in futureIdsByScene. For example, the text "4,9" yields
	 * type-2 entities 4 and 9, skipping any id not in the map, then sorted. An id with no entry
	 * gives an empty list.
	 */
	public List<Entity> getEntitiesByKind(int kind) {
		List<Entity> list = new ArrayList<Entity>();
		String key = futureIdsByScene.get(String.valueOf(kind));
		if (key != null) {
			String[] ids = key.split(",");
			for (String id : ids) {
				Entity it = type2Entities.get(id);
				if (it != null) {
					list.add(it);
				}
			}
		}
		return sortEntities(list);
	}

	/**
	 * Like getScenes, this sorts and returns the live type3Entities list.
	 */
	public List<Entity> getType3Entities() {
		return sortEntities(type3Entities);
	}

	/**
	 * Sorts and returns the live type1Entities list.
	 */
	public List<Entity> getCameras() {
		return sortEntities(type1Entities);
	}

	/**
	 * Returns the shared roles list itself. DataLoader replaces the reference, so a list fetched
	 * earlier does not see a reload.
	 */
	public List<RoleInfo> getRoles() {
		if (roles == null) {
			roles = new ArrayList<RoleInfo>();
		}
		return roles;
	}

	/**
	 * Runs ListLoader on its own thread without recording it in tasks; ItemListLoader calls this
	 * after each non-empty page.
	 */
	public void startLoadingItems() {
		Runnable r = new ListLoader(this);
		new Thread(r).start();
	}

	/**
	 * Starts a CacheCleaner built with this manager on its own thread; it is not recorded in
	 * tasks.
	 */
	public void startLoadingScenes() {
		CacheCleaner loader = new CacheCleaner(this);
		new Thread(loader).start();
	}

	/**
	 * Builds a fresh list from the type-2 action map, ordered by sortId.
	 */
	public List<MediaItem> getTypeTwoActions() {
		List<MediaItem> list = new ArrayList<MediaItem>();
		for (String key : typeTwoActions.keySet()) {
			MediaItem item = typeTwoActions.get(key);
			if (item != null) {
				list.add(item);
			}
		}
		return sortActions(list);
	}

	/**
	 * Scans each type-2 action's getActionIds text and keeps the action when any entry equals
	 * type. With {"5": "3, 7"} and type 7, the action under "5" is added. Blank or "null" text is
	 * skipped, and a non-numeric entry throws NumberFormatException from Integer.valueOf.
	 */
	public List<MediaItem> getActionsByType(int type) {
		List<MediaItem> list = new ArrayList<MediaItem>();
		for (String key : actionTypeIds.keySet()) {
			String str = actionTypeIds.get(key);
			if (str != null && !"".equals(str.trim())
					&& !"null".equals(str.trim())) {
				String[] types = str.split(",");
				for (String item : types) {
					int kndId = Integer.valueOf(item.trim());
					if (kndId == type) {
						MediaItem actionItem = typeTwoActions.get(key);
						if (actionItem != null) {
							list.add(actionItem);
						}
						// Stops at the first match so an action is added at most once.
						break;
					}
				}
			}
		}
		return sortActions(list);
	}

	/**
	 * Plain actions are those whose getType is neither 1 nor 2; the list is fresh and sorted by
	 * sortId.
	 */
	public List<MediaItem> getPlainActions() {
		List<MediaItem> list = new ArrayList<MediaItem>();
		for (String key : plainActions.keySet()) {
			MediaItem it = plainActions.get(key);
			if (it != null) {
				list.add(it);
			}
		}
		return sortActions(list);
	}

	public List<MediaItem> getAllActions() {
		return getPlainActions();
	}

	/**
	 * Plain actions whose typeId is in this fixed set. The array order does not matter because the
	 * result is sorted by sortId afterwards.
	 */
	public List<MediaItem> getActionsOfKnownTypes() {
		List<MediaItem> list = new ArrayList<MediaItem>();
		String[] knownTypes = new String[] { "6", "7", "8", "9", "10", "11",
				"12", "13", "14", "15", "16", "17", "18", "19", "20", "21",
				"22", "23", "24", "25", "26", "27", "32", "33", "34", "35",
				"36", "37", "38", "39", "40", "41", "42", "44", "48", "49" };
		for (int i = 0; i < knownTypes.length; i++) {
			if (plainActions.get(knownTypes[i]) != null) {
				list.add(plainActions.get(knownTypes[i]));
			}
		}
		return sortActions(list);
	}

	/**
	 * Passes null for actionTypes, so the scene's own ActionPoints decide the limits.
	 */
	public List<MediaItem> getActionsByScene(int sceneId, VarargsCallback callback) {
		return getActionsByScene(sceneId, null, callback);
	}

	/**
	 * Returns the ActionTypeID of the first matching row. When no row exists it returns aId
	 * itself, so for Id 12 with no row the result is 12. The cursor is closed on both paths.
	 */
	public int getActionType(int aId) {
		// 返回默认值
		String sql = "select ActionTypeID from tb_scenceaction where Id="
				+ aId;
		Cursor c = DatabaseHelper.getDatabase().rawQuery(sql, null);
		
		while (c.moveToNext()) {
			int type = c.getInt(0);
			c.close();
			return type;
		}
		c.close();
		return aId;
	}

	/**
	 * 获取某一场景下的所有可用动作
	 */
	public List<MediaItem> getActionsByScene(int scnId, String actionTypes,
			VarargsCallback callback) {
		// "0:0" is handled the same as no filter.
		if (actionTypes != null && "0:0".equals(actionTypes)) {
			actionTypes = null;
		}
		int firstId = 0;
		List<MediaItem> result = new ArrayList<MediaItem>();
		String firstLimit = null;
		String secondLimit = null;
		String typeIds = "";
		String allIds = "";
		// Scene ids above 5000 or below 0 are queried as id 0, so 6000 becomes "id=0".
		String sql = "select ScenceActionIds,ActionPoints,ActionTypeIds from tb_scence where id="
				+ ((scnId > 5000 || scnId < 0) ? 0 : scnId);
		Cursor c = DatabaseHelper.getDatabase().rawQuery(sql, null);
		// Takes the first row whose ScenceActionIds is not null, "null" or empty. The splitting
		// below needs such a row for the scene.
		while (c.moveToNext()) {
			allIds = c.getString(0);
			if (allIds == null || allIds.equals("null") || allIds.equals("")) {
				continue;
			}
			firstLimit = c.getString(1);
			typeIds = c.getString(2);
			break;
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		// ActionPoints entries are separated by ';' and the action ids are read with ';' turned
		// into ','. Entry i of ids then pairs with actionPairs[i]: ActionPoints "a,3;b,5" and ids
		// "10;11" give ["a,3","b,5"] and ["10","11"].
		String[] actionPairs = firstLimit.split(";");
		allIds = allIds.replace(';', ',');
		String[] ids = allIds.split(",");
		boolean specified = false;
		// With a filter, both limits equal it. Without one, they are field 1 of the first and
		// second ActionPoints entries, "3" and "5" in the example, so at least two entries are
		// needed.
		if (actionTypes != null && !actionTypes.equals("")) {
			specified = true;
			firstLimit = actionTypes;
			secondLimit = actionTypes;
		} else {
			firstLimit = actionPairs[0].split(",")[1];
			secondLimit = actionPairs[1].split(",")[1];
		}
		String valids = "";
		Cursor c2 = null;
		for (int i = 0; i < actionPairs.length; i++) {
			if (specified) {
				if (actionPairs[i].contains(firstLimit)
						|| actionPairs[i].contains(secondLimit)) {
					String typeId = actionPairs[i].split(",")[1];
					// contains matches substrings, for example "3" inside "a,13", so field 1 is
					// compared exactly before an id is kept.
					if (typeId.equals(firstLimit)) {
						valids += ids[i] + ",";
					} else if (typeId.equals(secondLimit)) {
						sql = "select ActionTypeID from tb_scenceAction where Id ="
							+ Integer.valueOf(ids[i])
							+ " and ActionTypeID not in (1,2,5,28,29,30,3,4) and ActionTypeID in ("
							+ typeIds + ")";
						c2 = DatabaseHelper.getDatabase().rawQuery(sql, null);
						if (c2.getCount() > 0) {
							valids += ids[i] + ",";
						}
					}
				}
			} else {
				// Skips ActionPoints entries that have no matching id. An entry whose field 1
				// equals firstLimit keeps its id directly. Any other entry is kept only when its
				// tb_scenceAction row has an ActionTypeID in the scene's ActionTypeIds. In the
				// example, "a,3" keeps 10, and 11 is kept only if the query finds its row.
				if (i < ids.length) {
					if ((actionPairs[i].contains(firstLimit)
							|| actionPairs[i].contains(secondLimit))
							&& actionPairs[i].split(",")[1].equals(firstLimit)) {
						valids += ids[i] + ",";
					} else {
						sql = "select ActionTypeID from tb_scenceAction where Id ="
								+ Integer.valueOf(ids[i])
								+ " and ActionTypeID in ("
								+ typeIds
								+ ")";
						c2 = DatabaseHelper.getDatabase().rawQuery(sql,
								null);
						if (c2.getCount() > 0) {
							valids += ids[i] + ",";
						}
						if (c2 != null && !c2.isClosed()) {
							c2.close();
						}
					}
				}
			}
		}
		// Closes the last cursor the loop opened.
		if (c2 != null) {
			c2.close();
		}
		// The trailing 0 keeps the IN list valid: "10,11," becomes "10,11,0", and with nothing
		// kept it is just "0".
		valids += 0;
		sql = "select ActionTypeID from tb_scenceaction where Id in(" + valids
				+ ") and ActionTypeID in (" + typeIds + ")";
		c = DatabaseHelper.getDatabase().rawQuery(sql, null);
		String validTypeIds = "";
		// Collects each distinct ActionTypeID in the order the query returns rows. The check looks
		// for ",a," inside the text and for "a," at its start. Rows 7, 3, 7 give "7,3," and
		// firstId 7. firstId stays 0 when no row matches.
		while (c.moveToNext()) {
			int a = c.getInt(0);
			if (!validTypeIds.contains("," + a + ",")
					&& !validTypeIds.startsWith(a + ",")) {
				if (c.isFirst()) {
					firstId = a;
				}
				validTypeIds += a + ",";
			}
		}
		// The trailing "0" adds a result only if a plain action has typeId 0.
		validTypeIds += "0";
		if (c != null && !c.isClosed()) {
			c.close();
		}
		// Each collected type id is looked up as a plain action typeId, and ids without one are
		// skipped.
		if (validTypeIds != null && !"".equals(validTypeIds.trim())) {
			String[] idArr = validTypeIds.split(",");
			for (int i = 0; i < idArr.length; i++) {
				if (plainActions.get(idArr[i]) != null) {
					result.add(plainActions.get(idArr[i]));
				}
			}
		}
		List<MediaItem> sortedList = sortActions(result);
		// The callback receives the sorted list, the id text with its trailing 0, and the first
		// ActionTypeID found.
		if (callback != null) {
			callback.dispatch(sortedList, valids, firstId);
		}
		return sortedList;
	}

	/**
	 * Same query as getActionType, but a missing row returns 38 instead of the argument.
	 */
	public int getActionTypeOrDefault(int acId) {
		String sql = "select ActionTypeID from tb_scenceaction where Id =" + acId;
		Cursor c = DatabaseHelper.getDatabase().rawQuery(sql, null);
		while (c.moveToNext()) {
			acId = c.getInt(0);
			c.close();
			return acId;
		}
		c.close();
		return 38;
	}

	/**
	 * 获取某一场景及动作下可选的列表
	 */
	public List<MediaItem> getActionsForSelection(int scnId, int acId,
			ListDialog dialog) {
		// acId 0 returns an empty list without touching the database.
		List<MediaItem> result = new ArrayList<MediaItem>();
		if (acId != 0) {
			String actionPoints = null;
			String firstLimit = null;
			String secondLimit = null;
			String typeIds = "";
			String allIds = "";
			// Unlike getActionsByScene, only Type=0 rows are read, and ActionTypeIds is not used.
			String sql = "select ScenceActionIds,ActionPoints from tb_scence where Type=0 and "
					+ " id="
					+ ((scnId > 5000 || scnId < 0) ? 0 : scnId);
			Cursor c = DatabaseHelper.getDatabase().rawQuery(sql, null);
			while (c.moveToNext()) {
				allIds = c.getString(0);
				if (allIds == null || allIds.equals("null") || allIds.equals("")) {
					continue;
				}
				actionPoints = c.getString(1);
				break;
			}
			c.close();
			String[] ids = allIds.replace(';', ',').split(",");
			String[] actionPairs = actionPoints.split(";");
			// acId must appear among ScenceActionIds. Its paired ActionPoints entry supplies field
			// 1 and field 3 as the two limits.
			for (int i = 0; i < ids.length; i++) {
				if (ids[i].equals(acId + "")) {
					firstLimit = actionPairs[i].split(",")[1];
					secondLimit = actionPairs[i].split(",")[3];
					break;
				}
			}
			String valids = "";
			// Here any substring match of either limit keeps the id, with no exact field
			// comparison, and ids needs an entry for each ActionPoints entry.
			for (int i = 0; i < actionPairs.length; i++) {
				if (actionPairs[i].contains(firstLimit)
						|| actionPairs[i].contains(secondLimit)) {
					valids += ids[i] + ",";
				}
			}
			// As in getActionsByScene, the trailing 0 keeps the IN list from being empty; the
			// dialog receives this id text.
			valids += 0;
			dialog.setQuery(valids);
			sql = "select ActionTypeID from tb_scenceaction where Id in("
					+ valids + ")";
			c = DatabaseHelper.getDatabase().rawQuery(sql, null);
			// Collects distinct ActionTypeIDs the same way as getActionsByScene; the first row's
			// value goes into the dialog's pageSize field.
			while (c.moveToNext()) {
				int a = c.getInt(0);
				if (!typeIds.contains("," + a + ",")
						&& !typeIds.startsWith(a + ",")) {
					if (c.isFirst()) {
						dialog.pageSize = a;
					}
					typeIds += a + ",";
				}
			}
			typeIds += "0";
			if (c != null) {
				c.close();
			}
			// Resolves each collected type id against plainActions, then sorts the matches by
			// sortId.
			if (typeIds != null && !"".equals(typeIds.trim())) {
				String[] idArr = typeIds.split(",");
				for (int i = 0; i < idArr.length; i++) {
					if (plainActions.get(idArr[i]) != null) {
						result.add(plainActions.get(idArr[i]));
					}
				}
			}
			return sortActions(result);
		}
		return result;
	}

	public List<MediaItem> getActionsByIdList(int actionId) {
		List<MediaItem> array = new ArrayList<MediaItem>();
		// The value is the getActionIds() text of the type-2 action with this typeId, and each of
		// its entries is looked up as a plain action typeId. An unknown actionId gives an empty list.
		String key = actionTypeIds.get(String.valueOf(actionId));
		if (key != null) {
			// With actionTypeIds {"4": "12,15"}, actionId 4 yields plain actions 12 and 15 where
			// present, sorted by sortId.
			String[] ids = key.split(",");
			for (int i = 0; i < ids.length; i++) {
				if (plainActions.get(ids[i]) != null) {
					array.add(plainActions.get(ids[i]));
				}
			}
			array = sortActions(array);
		}
		return array;
	}

	/**
	 * Sorts the given list in place by ascending getSortId and returns the same list. Only a
	 * strictly larger sortId causes a swap, so equal sortIds keep their input order. Items must be
	 * non-null, and the callers filter nulls out first.
	 */
	private List<MediaItem> sortActions(List<MediaItem> list) {
		for (int i = list.size() - 1; i > 0; i--) {
			for (int j = 0; j < i; j++) {
				if (list.get(j).getSortId() > list.get(j + 1).getSortId()) {
					MediaItem tmp = list.get(j);
					list.set(j, list.get(j + 1));
					list.set(j + 1, tmp);
				}
			}
		}
		return list;
	}

	/**
	 * Bubble sort in place by ascending getSortOrder that returns the same list, like sortActions.
	 * Items must be non-null. [3,1,2] becomes [1,3,2] and then [1,2,3] on the first pass, and the
	 * second pass makes no swap.
	 */
	private List<Entity> sortEntities(List<Entity> list) {
		for (int i = list.size() - 1; i > 0; i--) {
			for (int j = 0; j < i; j++) {
				if (list.get(j).getSortOrder() > list.get(j + 1).getSortOrder()) {
					Entity tmp = list.get(j);
					list.set(j, list.get(j + 1));
					list.set(j + 1, tmp);
				}
			}
		}
		return list;
	}

	/**
	 * Written by request runnables just before they post 205 on success; values stay from the last
	 * success until another one overwrites them.
	 */
	public String getCameraPath() {
		return cameraPath;
	}

	public String getCameraSrc() {
		return cameraSrc;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public int getSeconds() {
		return seconds;
	}

	/**
	 * After a fetcher starts downloading, the previous bitmap has already been recycled, so a
	 * caller still holding it must not draw it.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Returns silently while any gated task is running. Otherwise it records the request in tasks
	 * and starts it.
	 */
	public void startCommonRequest(int sceneId, int propId, int spotId,
			String words, int textEffect, int transition) {
		if (tasks.size() > 0) {
			return;
		}
		Runnable r = new CommonRequest(sceneId, propId, spotId, words, textEffect,
				transition);
		tasks.add(r);
		new Thread(r).start();
	}

	/**
	 * Same one-slot gate as startCommonRequest; this request carries role, action and expression
	 * but no scene.
	 */
	public void startFeatureRequest(int roleId, int actionId, int expressionId, int propId,
			int spotId, String words, int textEffect, int transition, int roleNamesType) {
		if (tasks.size() > 0) {
			return;
		}
		Runnable r = new FeatureRequest(roleId, actionId, expressionId, propId, spotId,
				words, textEffect, transition, roleNamesType);
		tasks.add(r);
		new Thread(r).start();
	}

	/**
	 * params may be null; the runnable then uses defaultParams.
	 */
	public void startActionRequest(int roleId, int sceneId, int propId, int actionId,
			int expressionId, int spotId, String words, int textEffect,
			CartoonParams params, int transition, int roleNamesType) {
		if (tasks.size() > 0) {
			return;
		}
		Runnable r = new ActionRequest(roleId, sceneId, propId, actionId, expressionId, spotId,
				words, textEffect, params, transition, roleNamesType);
		tasks.add(r);
		new Thread(r).start();
	}

	/**
	 * Two-role request under the same gate; null params are replaced by defaultParams in run.
	 */
	public void startDoubleRequest(int roleId, int role2Id, int sceneId, int propId,
			int actionId, int spotId, String words, int textEffect, int expressionId,
			int action2Id, int expression2Id, CartoonParams params, int transition, int roleNamesType) {
		if (tasks.size() > 0) {
			return;
		}
		Runnable r = new DoubleRequest(roleId, role2Id, sceneId, propId, actionId, spotId,
				words, textEffect, expressionId, action2Id, expression2Id, params, transition, roleNamesType);
		tasks.add(r);
		new Thread(r).start();
	}

	/**
	 * roleJson is passed through to the API unchanged; the gate is the same as the other requests.
	 */
	public void startManyRequest(int sceneId, int propId, int spotId, String words,
			String roleJson, int textEffect, int transition, int roleNamesType) {
		if (tasks.size() > 0) {
			return;
		}
		Runnable r = new ManyRequest(sceneId, propId, spotId, words, roleJson, textEffect,
				transition, roleNamesType);
		tasks.add(r);
		new Thread(r).start();
	}

	/**
	 * Frees the gate. A request whose API call is still running then finds tasks empty, returns
	 * without storing results or posting, and its finally removes nothing.
	 */
	public void removeCurrentTask() {
		if (tasks.size() > 0) {
			tasks.remove(0);
		}
	}

	/**
	 * Not gated or recorded in tasks, so several fetchers can run at once and each writes the
	 * shared bitmap field.
	 */
	public void startOverlayBitmapFetch(int roleId, int expressionId, int actionId,
			int sceneId, int propId, int spotId, CartoonParams params) {
		Runnable r = new OverlayBitmapFetcher(roleId, expressionId, actionId, sceneId,
				propId, spotId, params);
		new Thread(r).start();
	}

	public void startEffectBitmapFetch(int roleId, int role2Id, int sceneId,
			int propId, int actionId, int expressionId, int action2Id, int expression2Id,
			int spotId, CartoonParams params) {
		Runnable r = new EffectBitmapFetcher(roleId, role2Id, sceneId, propId,
				actionId, expressionId, action2Id, expression2Id, spotId, params);
		new Thread(r).start();
	}
	
	/**
	 * The four values reach manyPeopleKeyFrame in this order through BitmapFetcher's sceneId,
	 * propId, roleJson and spotId fields.
	 */
	public void startBitmapFetch(int sceneId, int propId, String roleJson,
			int spotId) {
		Runnable r = new BitmapFetcher(sceneId, propId, roleJson, spotId);
		new Thread(r).start();			
	}

	/**
	 * The second argument is the entity type used in DataLoader's switch: 0 here, 2 for
	 * getPropImage, 3 for getSceneBitmapOfType3 and 1 for getCameraImage.
	 */
	public Bitmap getSceneImage(int id) {
		return SceneDao.loadSceneImage(id, 0);
	}

	public Bitmap getPropImage(int id) {
		return SceneDao.loadSceneImage(id, 2);
	}

	public Bitmap getSceneBitmapOfType3(int id) {
		return SceneDao.loadSceneImage(id, 3);
	}

	public Bitmap getCameraImage(int id) {
		return SceneDao.loadSceneImage(id, 1);
	}

	public Bitmap getRoleBitmap(int roleId) {
		return RoleDao.loadRoleImage(roleId);
	}

	/**
	 * Resets cancelled so an earlier cancel does not stop this load at once.
	 */
	public void startItemLoader() {
		if (tasks.size() > 0) {
			return;
		}
		cancelled = false;
		Runnable r = new ItemListLoader();
		tasks.add(r);
		new Thread(r).start();
	}

	/**
	 * One Runnable runs on two threads. Each calls nextPageIndex, so they fetch consecutive pages
	 * such as 1 and 2. Neither thread is gated or added to tasks, and cancelled is not reset here.
	 */
	public void startItemLoaderPair() {
		Runnable r = new ItemListLoader();
		for (int i = 0; i < 2; i++) {
			new Thread(r).start();
		}
	}

	/**
	 * Takes effect only at ItemListLoader's next check; a download already under way finishes
	 * first.
	 */
	public void cancel() {
		cancelled = true;
	}

	/**
	 * Synchronized so concurrent loaders get distinct pages. It returns the current value and then
	 * increments, so the first call gives 1 and leaves 2.
	 */
	private synchronized int nextPageIndex() {
		return pageIndex++;
	}

	/**
	 * Rebuilds the type lists and action maps from the local database on a worker thread. It posts
	 * 200 when done and 201 on any Exception or OutOfMemoryError. futureIdsByScene,
	 * actionTypeIdsByScene, dActionIdsByScene and the action maps are not cleared: put overwrites per
	 * key, and keys missing from the new data remain.
	 */
	private class DataLoader implements Runnable {
		@Override
		public void run() {
			try {
				// The type lists and roles are emptied before refilling. allEntities is replaced
				// rather than cleared, so entities from an earlier load are not recycled here.
				type0Entities.clear();
				type2Entities.clear();
				type1Entities.clear();
				type3Entities.clear();
				roles.clear();
				allEntities = SceneDao.listScenes();
				Entity item = null;
				for (Entity it : allEntities) {
					if (it != null) {
						switch (it.getType()) {
						// Types 0 and 3 store their FutureIds list under their own id, and
						// getEntitiesByKind resolves it against the type-2 map. Only type 0 also
						// stores its ActionTypeIds and DActionIds.
						case 0:
							item = it;
							type0Entities.add(item);
							futureIdsByScene.put(String.valueOf(it.getId()),
									it.getFutureIds());
							actionTypeIdsByScene.put(String.valueOf(it.getId()),
									it.getActionTypeIds());
							dActionIdsByScene.put(String.valueOf(it.getId()),
									it.getDActionIds());
							break;
						case 1:
							item = it;
							type1Entities.add(item);
							break;
						case 2:
							item = it;
							type2Entities.put(String.valueOf(it.getId()), item);
							break;
						case 3:
							item = it;
							type3Entities.add(item);
							futureIdsByScene.put(String.valueOf(it.getId()),
									it.getFutureIds());
							break;
						}
					}
				}
				// Replaces the actions list with a new DAO result rather than clearing the old
				// one.
				actions = ActionDao.queryAllActions();
				for (MediaItem it : actions) {
					if (it != null) {
						// Actions are split by getType. A type of 2 goes to typeTwoActions, with
						// its getActionIds() text in actionTypeIds; 1 goes to typeOneActions;
						// anything else goes to plainActions. All are keyed by typeId, so a later
						// action with the same typeId replaces an earlier one.
						if (it.getType() == 2) {
							typeTwoActions.put(String.valueOf(it.getTypeId()), it);
							actionTypeIds.put(String.valueOf(it.getTypeId()), it.getActionIds());
						} else if (it.getType() == 1) {
							typeOneActions.put(String.valueOf(it.getTypeId()), it);
						} else {
							plainActions.put(String.valueOf(it.getTypeId()), it);
						}
					}
				}
				// Tourists (userType -1) load roles by deviceId; others load them by email.
				roles = RoleDao
						.loadRolesByEmail(UserSession.userType == -1 ? UserSession.deviceId
								: UserSession.email);
				// 200 is posted only after roles have loaded.
				handler.sendMessage(handler.obtainMessage(200));
			} catch (OutOfMemoryError e) {
				// OutOfMemoryError is not an Exception, so it needs its own catch. Both paths post
				// 201 and may leave the lists partly filled.
				handler.sendMessage(handler.obtainMessage(201));
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(201));
			}
		}
	}

	/**
	 * Sends a many-role request. The key joins the fields with no separators: words "hi", scene 3,
	 * prop 0, roleJson "[]", transition 1, roleNamesType 0, spot 2 and effect 0 give
	 * "many:hi30[]1020".
	 */
	private class ManyRequest implements Runnable {
		private int sceneId;
		private int propId;
		private int spotId;
		private String words;
		private String roleJson;
		private int textEffect;
		private int transition;
		private int roleNamesType;

		public ManyRequest(int sceneId, int propId, int spotId, String words,
				String roleJson, int textEffect, int transition, int roleNamesType) {
			this.words = words;
			this.transition = transition;
			this.sceneId = sceneId;
			this.propId = propId;
			this.spotId = spotId;
			this.textEffect = textEffect;
			this.roleJson = roleJson;
			this.roleNamesType = roleNamesType;
		}

		@Override
		public void run() {
			try {
				String key = "many:" + words + sceneId + propId + roleJson + transition
						+ roleNamesType + spotId + textEffect;
				// The 205 here carries returnLanxu, which this request never sets, so it holds
				// whatever a double or single action request stored last, or null. The finally
				// still removes an entry.
				if (lastRequestKey != null && key.equals(lastRequestKey)) {
					handler.sendMessage(handler.obtainMessage(205, returnLanxu));
					return;
				}
				ApiResponse response = CartoonApi.manyPeopleAction(sceneId, propId,
						roleJson, spotId, UserSession.userSecret, words,
						textEffect, transition, roleNamesType);
				// An empty tasks list after the call means removeCurrentTask ran, so the result is
				// dropped without a message.
				if (tasks.size() <= 0) {
					return;
				}
				if (response.getCode() == 200) {
					// A missing field makes getString or getInt throw JSONException, which the
					// catch turns into 207. lastRequestKey is updated only after every field has
					// been read.
					JSONObject json = new JSONObject(response.getEntities());
					thumbnail = json.getString("Thumbnail");
					cameraSrc = json.getString("CameraSrc");
					cameraPath = CartoonApi.buildFileUrl(cameraSrc);
					seconds = json.getInt("Seconds");
					lastRequestKey = key;
					handler.sendMessage(handler.obtainMessage(205));
				} else if (response.getCode() == 202) {
					// token过期
					if (UserSession.userType == -1) {
						// Tourists log in again with the encrypted deviceId and use the response
						// text as the token. Accounts log in with encrypted email and password and
						// use getUserSecret. On 200, this same Runnable reruns on a new thread. A
						// failed login or missing credentials posts 204.
						ApiResponse rst = CartoonApi
								.touristLogin(Crypto
										.encrypt(UserSession.deviceId));
						if (rst.getCode() == 200) {
							UserSession.userSecret = rst.getEntities();
							tasks.add(this);
							new Thread(this).start();
						} else {
							handler.sendMessage(handler.obtainMessage(204));
						}
					} else {
						if (UserSession.email != null
								&& UserSession.password != null) {
							ApiResponse rst = CartoonApi.login(Crypto
									.encrypt(UserSession.email), Crypto
									.encrypt(UserSession.password));
							if (rst.getCode() == 200) {
								UserInfo2 info = UserInfo2.fromJson(rst
										.getEntities());
								UserSession.userSecret = info.getUserSecret();
								tasks.add(this);
								new Thread(this).start();
							} else {
								handler.sendMessage(handler.obtainMessage(204));
							}
						} else {
							handler.sendMessage(handler.obtainMessage(204));
						}
					}
				} else {
					// Any code other than 200 or 202 posts 207.
					handler.sendMessage(handler.obtainMessage(207));
				}
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(207));
			} finally {
				// Removes the head entry. After a retry has just been added, one entry remains for
				// the new thread.
				if (tasks != null && tasks.size() > 0) {
					tasks.remove(0);
				}
			}
		}
	}

	/**
	 * Follows ManyRequest's flow for two roles, each with its own action and expression. It also
	 * stores returnLanxu from the response and sends it with 205.
	 */
	private class DoubleRequest implements Runnable {
		private int roleId;
		private int role2Id;
		private int sceneId;
		private int propId;
		private String words;
		private int textEffect;
		private int actionId;
		private int spotId;
		private int expressionId;
		private int action2Id;
		private int expression2Id;
		private CartoonParams params;
		private int transition;
		private int roleNamesType;

		public DoubleRequest(int roleId, int role2Id, int sceneId, int propId,
				int actionId, int spotId, String words, int textEffect, int expressionId,
				int action2Id, int expression2Id, CartoonParams params, int transition,
				int roleNamesType) {
			this.words = words;
			this.roleId = roleId;
			this.role2Id = role2Id;
			this.sceneId = sceneId;
			this.propId = propId;
			this.spotId = spotId;
			this.textEffect = textEffect;
			this.actionId = actionId;
			this.expressionId = expressionId;
			this.action2Id = action2Id;
			this.expression2Id = expression2Id;
			this.params = params;
			this.transition = transition;
			this.roleNamesType = roleNamesType;
		}

		@Override
		public void run() {
			try {
				String key = "double:" + words + textEffect + roleId + role2Id + sceneId
						+ propId + actionId + action2Id + spotId + expressionId
						+ expression2Id + transition + roleNamesType;
				// A repeated key resends the stored returnLanxu without calling the API.
				if (lastRequestKey != null && key.equals(lastRequestKey)) {
					handler.sendMessage(handler.obtainMessage(205, returnLanxu));
					return;
				}
				// The shared defaultParams replaces a null once, so a retry of this runnable
				// passes the same object.
				if (params == null) {
					params = defaultParams;
				}
				ApiResponse response = CartoonApi
						.doubleActionAnimation(roleId, role2Id, sceneId, propId,
								actionId, spotId, words, textEffect,
								UserSession.userSecret, expressionId, action2Id, expression2Id,
								params, transition, roleNamesType);
				if (tasks.size() <= 0) {
					return;
				}
				if (response.getCode() == 200) {
					JSONObject json = new JSONObject(response.getEntities());
					thumbnail = json.getString("Thumbnail");
					cameraSrc = json.getString("CameraSrc");
					cameraPath = CartoonApi.buildFileUrl(cameraSrc);
					seconds = json.getInt("Seconds");
					lastRequestKey = key;
					// Stored on the manager so a later identical request can resend it.
					returnLanxu = json.getString("returnlanxu");
					handler.sendMessage(handler.obtainMessage(205, returnLanxu));
				} else if (response.getCode() == 202) {
					// Re-login and rerun work as in ManyRequest.
					if (UserSession.userType == -1) {
						ApiResponse rst = CartoonApi
								.touristLogin(Crypto
										.encrypt(UserSession.deviceId));
						if (rst.getCode() == 200) {
							UserSession.userSecret = rst.getEntities();
							tasks.add(this);
							new Thread(this).start();
						} else {
							handler.sendMessage(handler.obtainMessage(204));
						}
					} else {
						if (UserSession.email != null
								&& UserSession.password != null) {
							ApiResponse rst = CartoonApi.login(Crypto
									.encrypt(UserSession.email), Crypto
									.encrypt(UserSession.password));
							if (rst.getCode() == 200) {
								UserInfo2 info = UserInfo2.fromJson(rst
										.getEntities());
								UserSession.userSecret = info.getUserSecret();
								tasks.add(this);
								new Thread(this).start();
							} else {
								handler.sendMessage(handler.obtainMessage(204));
							}
						} else {
							handler.sendMessage(handler.obtainMessage(204));
						}
					}
				} else {
					handler.sendMessage(handler.obtainMessage(207));
				}
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(207));
			} finally {
				if (tasks != null && tasks.size() > 0) {
					tasks.remove(0);
				}
			}
		}
	}

	/**
	 * Single-role request without a scene or params. Both of its 205 messages carry no object, and
	 * its key starts with "feature:".
	 */
	private class FeatureRequest implements Runnable {
		private int roleId;
		private int actionId;
		private int expressionId;
		private int spotId;
		private String words;
		private int textEffect;
		private int propId;
		private int transition;
		private int roleNamesType;

		public FeatureRequest(int roleId, int actionId, int expressionId, int propId,
				int spotId, String words, int textEffect, int transition, int roleNamesType) {
			this.words = words;
			this.roleId = roleId;
			this.actionId = actionId;
			this.expressionId = expressionId;
			this.spotId = spotId;
			this.propId = propId;
			this.textEffect = textEffect;
			this.transition = transition;
			this.roleNamesType = roleNamesType;
		}

		@Override
		public void run() {
			try {
				String key = "feature:" + words + textEffect + roleId + propId + expressionId
						+ actionId + spotId + transition + roleNamesType;
				// No object is attached here, unlike the double and single action requests.
				if (lastRequestKey != null && key.equals(lastRequestKey)) {
					handler.sendMessage(handler.obtainMessage(205));
					return;
				}
				ApiResponse response = CartoonApi.featureActionAnimation(roleId,
						actionId, expressionId, propId, spotId, words, textEffect,
						transition, roleNamesType, UserSession.userSecret);
				// As in the other requests, a gate cleared during the call drops the result
				// silently.
				if (tasks.size() <= 0) {
					return;
				}
				if (response.getCode() == 200) {
					JSONObject json = new JSONObject(response.getEntities());
					thumbnail = json.getString("Thumbnail");
					cameraSrc = json.getString("CameraSrc");
					cameraPath = CartoonApi.buildFileUrl(cameraSrc);
					seconds = json.getInt("Seconds");
					lastRequestKey = key;
					handler.sendMessage(handler.obtainMessage(205));
				} else if (response.getCode() == 202) {
					if (UserSession.userType == -1) {
						ApiResponse rst = CartoonApi
								.touristLogin(Crypto
										.encrypt(UserSession.deviceId));
						if (rst.getCode() == 200) {
							UserSession.userSecret = rst.getEntities();
							tasks.add(this);
							new Thread(this).start();
						} else {
							handler.sendMessage(handler.obtainMessage(204));
						}
					} else {
						if (UserSession.email != null
								&& UserSession.password != null) {
							ApiResponse rst = CartoonApi.login(Crypto
									.encrypt(UserSession.email), Crypto
									.encrypt(UserSession.password));
							if (rst.getCode() == 200) {
								UserInfo2 info = UserInfo2.fromJson(rst
										.getEntities());
								UserSession.userSecret = info.getUserSecret();
								tasks.add(this);
								new Thread(this).start();
							} else {
								handler.sendMessage(handler.obtainMessage(204));
							}
						} else {
							handler.sendMessage(handler.obtainMessage(204));
						}
					}
				} else {
					handler.sendMessage(handler.obtainMessage(207));
				}
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(207));
			} finally {
				if (tasks != null && tasks.size() > 0) {
					tasks.remove(0);
				}
			}
		}
	}

	/**
	 * Single-role request with a scene and optional params; it stores returnLanxu as DoubleRequest
	 * does.
	 */
	private class ActionRequest implements Runnable {
		private int roleId;
		private int sceneId;
		private int propId;
		private int actionId;
		private String words;
		private int textEffect;
		private int expressionId;
		private int spotId;
		private int transition;
		private int roleNamesType;
		private CartoonParams params;

		public ActionRequest(int roleId, int sceneId, int propId, int actionId,
				int expressionId, int spotId, String words, int textEffect,
				CartoonParams params, int transition, int roleNamesType) {
			this.roleId = roleId;
			this.sceneId = sceneId;
			this.propId = propId;
			this.actionId = actionId;
			this.spotId = spotId;
			this.textEffect = textEffect;
			this.expressionId = expressionId;
			this.transition = transition;
			this.roleNamesType = roleNamesType;
			this.params = params;
			this.words = words;
		}

		@Override
		public void run() {
			try {
				String key = "action:" + words + textEffect + roleId + sceneId + propId
						+ expressionId + actionId + spotId + transition + roleNamesType;
				if (lastRequestKey != null && key.equals(lastRequestKey)) {
					handler.sendMessage(handler.obtainMessage(205, returnLanxu));
					return;
				}
				// A null is replaced by the shared defaultParams before the call and before any
				// retry.
				if (params == null) {
					params = defaultParams;
				}
				ApiResponse response = CartoonApi
						.singleActionAnimation(roleId, sceneId, propId, actionId,
								expressionId, spotId, words, textEffect,
								UserSession.userSecret, params, transition, roleNamesType);
				if (tasks.size() <= 0) {
					return;
				}
				if (response.getCode() == 200) {
					JSONObject json = new JSONObject(response.getEntities());
					thumbnail = json.getString("Thumbnail");
					cameraSrc = json.getString("CameraSrc");
					cameraPath = CartoonApi.buildFileUrl(cameraSrc);
					seconds = json.getInt("Seconds");
					lastRequestKey = key;
					// Sent as the object of 205, as by DoubleRequest.
					returnLanxu = json.getString("returnlanxu");
					handler.sendMessage(handler.obtainMessage(205, returnLanxu));
				} else if (response.getCode() == 202) {
					if (UserSession.userType == -1) {
						ApiResponse rst = CartoonApi
								.touristLogin(Crypto
										.encrypt(UserSession.deviceId));
						if (rst.getCode() == 200) {
							UserSession.userSecret = rst.getEntities();
							tasks.add(this);
							new Thread(this).start();
						} else {
							handler.sendMessage(handler.obtainMessage(204));
						}
					} else {
						if (UserSession.email != null
								&& UserSession.password != null) {
							ApiResponse rst = CartoonApi.login(Crypto
									.encrypt(UserSession.email), Crypto
									.encrypt(UserSession.password));
							if (rst.getCode() == 200) {
								UserInfo2 info = UserInfo2.fromJson(rst
										.getEntities());
								UserSession.userSecret = info.getUserSecret();
								tasks.add(this);
								new Thread(this).start();
							} else {
								handler.sendMessage(handler.obtainMessage(204));
							}
						} else {
							handler.sendMessage(handler.obtainMessage(204));
						}
					}
				} else {
					handler.sendMessage(handler.obtainMessage(207));
				}
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(207));
			} finally {
				if (tasks != null && tasks.size() > 0) {
					tasks.remove(0);
				}
			}
		}

	}

	/**
	 * Request with scene, prop and text but no role or params; its 205 carries no object.
	 */
	private class CommonRequest implements Runnable {
		private int sceneId;
		private int propId;
		private String words;
		private int textEffect;
		private int spotId;
		private int transition;

		public CommonRequest(int sceneId, int propId, int spotId, String words,
				int textEffect, int transition) {
			this.sceneId = sceneId;
			this.propId = propId;
			this.words = words;
			this.textEffect = textEffect;
			this.spotId = spotId;
			this.transition = transition;
		}

		@Override
		public void run() {
			try {
				String key = "common:" + words + textEffect + sceneId + propId + spotId
						+ transition;
				// An equal key posts 205 and returns; the finally then frees the gate.
				if (lastRequestKey != null && key.equals(lastRequestKey)) {
					handler.sendMessage(handler.obtainMessage(205));
					return;
				}
				ApiResponse response = CartoonApi.animationTitleAction(sceneId, propId,
						spotId, words, textEffect, transition, UserSession.userSecret);
				if (tasks.size() <= 0) {
					return;
				}
				if (response.getCode() == 200) {
					JSONObject json = new JSONObject(response.getEntities());
					thumbnail = json.getString("Thumbnail");
					cameraSrc = json.getString("CameraSrc");
					cameraPath = CartoonApi.buildFileUrl(cameraSrc);
					seconds = json.getInt("Seconds");
					lastRequestKey = key;
					handler.sendMessage(handler.obtainMessage(205));
				} else if (response.getCode() == 202) {
					if (UserSession.userType == -1) {
						ApiResponse rst = CartoonApi
								.touristLogin(Crypto
										.encrypt(UserSession.deviceId));
						if (rst.getCode() == 200) {
							UserSession.userSecret = rst.getEntities();
							// In the tourist branch, Common reruns only when it is still the head
							// of tasks, adding itself again as the other requests do (the finally
							// below removes the first entry). Otherwise it posts 207.
							if (tasks != null && tasks.size() > 0
									&& tasks.get(0) == this) {
								Runnable r = tasks.get(0);
								tasks.add(r);
								new Thread(r).start();
							} else {
								handler.sendMessage(handler.obtainMessage(207));
							}
						} else {
							handler.sendMessage(handler.obtainMessage(204));
						}
					} else {
						// The account branch re-adds itself and reruns without checking that it is
						// the head of tasks.
						if (UserSession.email != null
								&& UserSession.password != null) {
							ApiResponse rst = CartoonApi.login(Crypto
									.encrypt(UserSession.email), Crypto
									.encrypt(UserSession.password));
							if (rst.getCode() == 200) {
								UserInfo2 info = UserInfo2.fromJson(rst
										.getEntities());
								UserSession.userSecret = info.getUserSecret();
								tasks.add(this);
								new Thread(this).start();
							} else {
								handler.sendMessage(handler.obtainMessage(204));
							}
						} else {
							handler.sendMessage(handler.obtainMessage(204));
						}
					}
				} else {
					handler.sendMessage(handler.obtainMessage(207));
				}
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(207));
			} finally {
				if (tasks != null && tasks.size() > 0) {
					tasks.remove(0);
				}
			}
		}

	}

	/**
	 * Fetches one page of shared roles for the session, downloads each role's image, stores the
	 * role with its icon through RoleDao, then starts ListLoader and posts 211. An empty page
	 * posts 213 with the response. Network and JSON failures post 212, and codes other than 200
	 * and 202 post nothing. The finally frees the gate and clears cancelled.
	 */
	private class ItemListLoader implements Runnable {

		@Override
		public void run() {
			try {
				ApiResponse response = CartoonApi.getShareRole(
						UserSession.userSecret, nextPageIndex(), pageSize);
				// A cancel that arrives during the request drops the page without a message.
				if (cancelled) {
					return;
				}
				if (response.getCode() == 200) {
					if (response.getEntities() != null
							&& !response.getEntities().equals("null")
							&& !response.getEntities().equals("")) {
						List<RoleInfo> items = RoleInfo.parseList(response
								.getEntities());
						for (RoleInfo info : items) {
							// Each role has its own catch, so a failed download or insert skips
							// that role and the rest of the page still loads.
							try {
								if (cancelled) {
									return;
								}
								Bitmap bit = CartoonApi
										.fetchImage(CartoonApi
												.buildCompleteFileNameUrl(info
														.getImageSrc()));
								info.setIcon(bit);
								RoleDao.insertRole(info);
								// The icon is recycled right after insertRole returns, so parsed
								// roles do not keep their bitmaps in memory.
								BitmapUtil2.recycle(info.getIcon());
								System.gc();
							} catch (OutOfMemoryError e) {
							} catch (Exception e) {
							}
						}
						// ListLoader starts before 211 is posted.
						SceneManager.this.startLoadingItems();
						handler.sendMessage(handler.obtainMessage(211));
					} else {
						// Gives back the page number just taken. Page 3 had left pageIndex at 4,
						// and this sets it to 3 again so the next load asks for page 3.
						pageIndex--;
						handler.sendMessage(handler.obtainMessage(213, response));
					}
				} else if (response.getCode() == 202) {
					if (UserSession.userType == -1) {
						ApiResponse rst = CartoonApi
								.touristLogin(Crypto
										.encrypt(UserSession.deviceId));
						if (rst.getCode() == 200) {
							UserSession.userSecret = rst.getEntities();
							// Same re-login retry as the request runnables. The finally's
							// remove(this) takes out one of the two equal entries.
							tasks.add(this);
							new Thread(this).start();
						} else {
							handler.sendMessage(handler.obtainMessage(204));
						}
					} else {
						if (UserSession.email != null
								&& UserSession.password != null) {
							ApiResponse rst = CartoonApi.login(Crypto
									.encrypt(UserSession.email), Crypto
									.encrypt(UserSession.password));
							if (rst.getCode() == 200) {
								UserInfo2 info = UserInfo2.fromJson(rst
										.getEntities());
								UserSession.userSecret = info.getUserSecret();
								tasks.add(this);
								new Thread(this).start();
							} else {
								handler.sendMessage(handler.obtainMessage(204));
							}
						} else {
							handler.sendMessage(handler.obtainMessage(204));
						}
					}
				}
			} catch (ClientProtocolException e) {
				handler.sendMessage(handler.obtainMessage(212));
			} catch (JSONException e) {
				handler.sendMessage(handler.obtainMessage(212));
			} catch (IOException e) {
				handler.sendMessage(handler.obtainMessage(212));
			} finally {
				if (tasks != null && tasks.size() > 0) {
					// Removes this runnable by identity rather than the head entry; for threads
					// started by startItemLoaderPair there is nothing to remove.
					tasks.remove(this);
				}
				// Runs even after a cancel caused an early return, so the next loader starts
				// uncancelled.
				cancelled = false;
			}
		}
	}

	/**
	 * Posts 209 once bitmap is replaced, 207 on an unexpected code and 204 when re-login fails.
	 * Exceptions post 207; an OutOfMemoryError while downloading posts nothing. A retry after re-login is not
	 * recorded in tasks.
	 */
	private class OverlayBitmapFetcher implements Runnable {
		private int roleId;
		private int expressionId;
		private int actionId;
		private int sceneId;
		private int propId;
		private int spotId;
		private CartoonParams params;

		public OverlayBitmapFetcher(int roleId, int expressionId, int actionId, int sceneId,
				int propId, int spotId, CartoonParams params) {
			this.roleId = roleId;
			this.expressionId = expressionId;
			this.actionId = actionId;
			this.sceneId = sceneId;
			this.propId = propId;
			this.spotId = spotId;
			this.params = params;
		}

		@Override
		public void run() {
			try {
				// Uses the shared defaultParams when none was given.
				if (params == null) {
					params = defaultParams; 
				}
				ApiResponse response = CartoonApi.getKeyFrame(UserSession.userSecret, roleId,
						expressionId, actionId, sceneId, propId, spotId, params);
				if (response.getCode() == 200) {
					try {
						// The old bitmap is recycled before the download. If the download fails,
						// bitmap still refers to the recycled one and no 209 is posted.
						BitmapUtil2.recycle(bitmap);
						System.gc();
						// The file URL here comes from buildCompleteFileUrl, while the other two
						// fetchers use buildCompleteFileNameUrl.
						bitmap = CartoonApi.downloadBitmap(CartoonApi.buildCompleteFileUrl(response.getEntities()));
						handler.sendMessage(handler.obtainMessage(209));
					} catch (OutOfMemoryError e) {
					}
				} else if (response.getCode() == 202) {
					if (UserSession.userType == -1) {
						ApiResponse loginResult = CartoonApi
								.touristLogin(Crypto.encrypt(UserSession.deviceId));
						if (loginResult.getCode() == 200) {
							UserSession.userSecret = loginResult.getEntities();
							// The retry reruns this runnable with the new secret. The fetcher is
							// not gated, so tasks is not involved.
							new Thread(this).start();
						} else {
							handler.sendMessage(handler.obtainMessage(204));
						}
					} else {
						if (UserSession.email != null
								&& UserSession.password != null) {
							ApiResponse rst = CartoonApi.login(
									Crypto.encrypt(UserSession.email),
									Crypto.encrypt(UserSession.password));
							if (rst.getCode() == 200) {
								UserInfo2 info = UserInfo2.fromJson(rst
										.getEntities());
								UserSession.userSecret = info.getUserSecret();
								new Thread(this).start();
							} else {
								handler.sendMessage(handler
										.obtainMessage(204));
							}
						} else {
							handler.sendMessage(handler.obtainMessage(204));
						}
					}
				} else {
					// Any code other than 200 or 202 posts 207.
					handler.sendMessage(handler.obtainMessage(207));
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(207));
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(207));
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(207));
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(207));
			}
		}
	}

	/**
	 * Fetches a two-role key frame with getDoubleKeyFrame and replaces bitmap with the downloaded
	 * image. Messages and retries match OverlayBitmapFetcher: 209 on success, 204 when re-login
	 * fails and 207 otherwise. An OutOfMemoryError during the download posts nothing.
	 */
	private class EffectBitmapFetcher implements Runnable {
		private int roleId;
		private int role2Id;
		private int sceneId;
		private int propId;
		private int actionId;
		private int expressionId;
		private int action2Id;
		private int expression2Id;
		private int spotId;
		private CartoonParams params;

		public EffectBitmapFetcher(int roleId, int role2Id, int sceneId, int propId,
				int actionId, int expressionId, int action2Id, int expression2Id, int spotId,
				CartoonParams params) {
			this.roleId = roleId;
			this.role2Id = role2Id;
			this.sceneId = sceneId;
			this.propId = propId;
			this.actionId = actionId;
			this.expressionId = expressionId;
			this.action2Id = action2Id;
			this.expression2Id = expression2Id;
			this.spotId = spotId;
			this.params = params;
		}

		@Override
		public void run() {
			try {
				// A null is replaced by the shared defaultParams, which a retry reuses.
				if (params == null) {
					params = defaultParams;
				}
				ApiResponse response = CartoonApi.getDoubleKeyFrame(UserSession.userSecret, roleId,
						role2Id, sceneId, propId, actionId, expressionId, action2Id, expression2Id, spotId, params);
				if (response.getCode() == 200) {
					try {
						// Recycled before the download, so a failed download leaves bitmap
						// pointing at a recycled image.
						BitmapUtil2.recycle(bitmap);
						System.gc();
						bitmap = CartoonApi.downloadBitmap(CartoonApi.buildCompleteFileNameUrl(response.getEntities()));
						handler.sendMessage(handler.obtainMessage(209));
					} catch (OutOfMemoryError e) {
					}
				} else if (response.getCode() == 202) {
					if (UserSession.userType == -1) {
						ApiResponse loginResult = CartoonApi
								.touristLogin(Crypto.encrypt(UserSession.deviceId));
						if (loginResult.getCode() == 200) {
							UserSession.userSecret = loginResult.getEntities();
							// The retry runs on a new thread and is not recorded in tasks.
							new Thread(this).start();
						} else {
							handler.sendMessage(handler.obtainMessage(204));
						}
					} else {
						if (UserSession.email != null
								&& UserSession.password != null) {
							ApiResponse rst = CartoonApi.login(
									Crypto.encrypt(UserSession.email),
									Crypto.encrypt(UserSession.password));
							if (rst.getCode() == 200) {
								UserInfo2 info = UserInfo2.fromJson(rst
										.getEntities());
								UserSession.userSecret = info.getUserSecret();
								new Thread(this).start();
							} else {
								handler.sendMessage(handler
										.obtainMessage(204));
							}
						} else {
							handler.sendMessage(handler.obtainMessage(204));
						}
					}
				} else {
					handler.sendMessage(handler.obtainMessage(207));
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(207));
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(207));
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(207));
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(207));
			}
		}
	}

	/**
	 * Fetches a many-role key frame without params and replaces bitmap. Its messages are the same
	 * as the other two fetchers: 209 on success, 204 when re-login fails and 207 otherwise.
	 */
	private class BitmapFetcher implements Runnable {
        private int sceneId;
        private int propId;
        private String roleJson;
        private int spotId;

        public BitmapFetcher(int sceneId, int propId, String roleJson, int spotId) {
                super();
                this.sceneId = sceneId;
                this.propId = propId;
                this.spotId = spotId;
                this.roleJson = roleJson;
        }

        @Override
        public void run() {
                try {
                        // The session secret is read at call time, so a rerun after re-login sends
                        // the new one.
                        ApiResponse response = CartoonApi.manyPeopleKeyFrame(sceneId,
                                propId, roleJson, spotId, UserSession.userSecret);
                        if (response.getCode() == 200) {
                        	try {
	                            // As in the other fetchers, the old bitmap is recycled before the
	                            // new one arrives.
	                            BitmapUtil2.recycle(bitmap);
	                            System.gc();
	                            bitmap = CartoonApi.downloadBitmap(
	                                            CartoonApi.buildCompleteFileNameUrl(response.getEntities()));
	                            handler.sendMessage(handler.obtainMessage(209));
                        	} catch (OutOfMemoryError e) {
                        		
                        	}
                        } else if (response.getCode() == 202) {
                            if (UserSession.userType == -1) {
                                ApiResponse loginResult = CartoonApi
                                                .touristLogin(Crypto.encrypt(UserSession.deviceId));
                                if (loginResult.getCode() == 200) {
                                    UserSession.userSecret = loginResult.getEntities();
                                    // The retry runs on a new thread with the refreshed secret and
                                    // is not recorded in tasks.
                                    new Thread(this).start();
                                } else {
                                    handler.sendMessage(handler.obtainMessage(204));
                                }
                            } else {
                                if (UserSession.email != null
                                                && UserSession.password != null) {
                                    ApiResponse rst = CartoonApi.login(
                                                    Crypto.encrypt(UserSession.email),
                                                    Crypto.encrypt(UserSession.password));
                                    if (rst.getCode() == 200) {
                                        UserInfo2 info = UserInfo2.fromJson(rst
                                                        .getEntities());
                                        UserSession.userSecret = info.getUserSecret();
                                        new Thread(this).start();
                                    } else {
                                        handler.sendMessage(handler
                                                        .obtainMessage(204));
                                    }
                                } else {
                                    handler.sendMessage(handler.obtainMessage(204));
                                }
                            }
                        } else {
                            // Any code other than 200 or 202 posts 207.
                            handler.sendMessage(handler.obtainMessage(207));
                        }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(207));
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(207));
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(207));
                } catch (Exception e) {
                    handler.sendMessage(handler.obtainMessage(207));
                }
        }
	}
}
