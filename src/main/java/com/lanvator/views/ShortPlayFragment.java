/*
 * Shows a pull-to-refresh list of short plays with a tappable role image. loadData, a header pull
 * and a footer pull each run a LoadPlaysTask. The task fetches one list in the background and
 * builds rows into its own lists, then on the UI thread swaps them into animations and items and
 * notifies the adapter. A second path, postData to DataApplyRunnable to onDataLoaded, appends rows
 * parsed from another JSON shape and is driven by ShortPlayHandler. prefs, adapter, roleImage and
 * instance are static and shared across instances.
 */
package com.lanvator.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanvator.cartoon.adapter.ShortPlayAdapter;
import com.lanvator.cartoon.util.BitmapComposer;
import com.lanvator.cartoon.util.SegmentCodec;
import com.lanvator.cartoon.lib.CartoonElementQuery;
import com.lanvator.cartoon.model.Animation2;
import com.lanvator.pulltoreflush.PullToRefreshView;
import com.lanvator.task.CartoonFetcher;
import com.lanvator.view.R;
import com.lanvator.widgets.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortPlayFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private CartoonFetcher loader;
	Animation2 currentItem;
	private HashMap<String, Object> currentMap;
	JSONObject currentJson;
	Context context;
	PullToRefreshView refreshView;
	/**
	 * Created on first need by NetErrorRunnable and kept so isShowing can be checked before it is
	 * shown again.
	 */
	MessageDialog dialog;
	private int pageSize = 10;
	private List<Animation2> animations = new ArrayList<Animation2>();
	// * 列表数据集
	private List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	/**
	 * Static so the static refreshRoleImage can notify it. Each onCreateView replaces it.
	 */
	private static ShortPlayAdapter adapter;
	private ListView listView;
	private String type = "shot_play";
	private int loadMode = 0;

	/**
	 * Static so refreshRoleImage can read currentRoleId. Assigned in init and again in
	 * onCreateView.
	 */
	public static SharedPreferences prefs;
	private static ImageView roleImage;

	private void init() {
		context = getActivity();
		prefs = context.getSharedPreferences("lanvator", Context.MODE_PRIVATE);
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup arg1, Bundle arg2) {
		init();
		View v = inflater.inflate(R.layout.fragment_play, null);
		prefs = context.getSharedPreferences("lanvator", Context.MODE_PRIVATE);
		roleImage = (ImageView) v.findViewById(R.id.RoleImage);
		roleImage.setVisibility(View.VISIBLE);
		roleImage.setOnClickListener(new RoleSelectClickListener(this));
		refreshView = (PullToRefreshView) v.findViewById(R.id.pulltorefreshview1);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		// Called after roleImage is assigned, because it writes to it. adapter may still be null
		// or the one from an earlier view, and the method allows for both.
		refreshRoleImage();
		listView = (ListView) v.findViewById(R.id.listview1);
		// Keys and ids pair by index; only these six keys are bound to views.
		adapter = new ShortPlayAdapter(context, items, R.layout.item_short_play_list, new String[] {
				"play_item_img_preview", "play_item_img_play_icon", "play_item_txt_title", "btn_choose_role",
				"btn_choose_lang", "btn_download" }, new int[] { R.id.play_item_img_preview,
				R.id.play_item_img_play_icon, R.id.play_item_txt_title, R.id.btn_choose_role, R.id.btn_choose_lang,
				R.id.btn_download }, animations);
		listView.setAdapter(adapter);
		return v;
	}

	public int getItemCount() {
		if (adapter != null) {
			return adapter.getCount();
		} else {
			return 0;
		}

	}

	/**
	 * Every call starts a separate task. Each one replaces the lists completely in onResult, so
	 * the last task to finish decides the rows.
	 */
	public void loadData() {
		new LoadPlaysTask().execute();
	}

	/**
	 * Reads currentRoleId (default 0), loads that role's bitmap, draws it onto a background, shows
	 * it in roleImage and refreshes the list. Any Exception or OutOfMemoryError is swallowed,
	 * including the NullPointerException from a null prefs or roleImage before the first
	 * onCreateView, and the image then stays as it was.
	 */
	public static void refreshRoleImage() {
		try {
			int currentRoleId = prefs.getInt("currentRoleId", 0);
			Bitmap bm = CartoonElementQuery.loadRoleImage(currentRoleId);
			if (bm != null) {
				bm = BitmapComposer.copyWithBackground(bm);
				roleImage.setImageBitmap(bm);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		} catch (OutOfMemoryError ex) {
		} catch (Exception ex) {
		}
	}

	/**
	 * The first call creates the fragment and stores it in the static field instance. Every later
	 * call returns that same object.
	 */
	public static Fragment newInstance() {
		if (instance == null) {
			instance = new ShortPlayFragment();
		}
		return instance;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Both pulls reload the whole list; no page position is passed.
		new LoadPlaysTask().execute();

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		new LoadPlaysTask().execute();
	}

	/**
	 * A JSONException ends parsing at the bad entry. Entries appended to animations before it stay
	 * there.
	 */
	private void parseAnimations(String data) {
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				currentJson = jsonArray.getJSONObject(i);
				int Id = currentJson.getInt("Id");
				String AnimationDescription = currentJson.getString("AnimationDescription");
				String ActionSrcs = currentJson.getString("ActionSrcs");

				int AnimationType = currentJson.getInt("AnimationType");
				int Time = currentJson.getInt("Time");
				String AnimName = currentJson.getString("AnimName");
				int GiveFiveNum = currentJson.getInt("GiveFiveNum");
				String AnimSimpleImage = currentJson.getString("AnimSimpleImage");
				String AnimationSrc = currentJson.getString("AnimationSrc");
				String ActionSimpleImages = currentJson.getString("ActionSimpleImages");
				String AccPath = currentJson.getString("AccPath");
				String NickName = currentJson.getString("NickName");
				int UId = currentJson.getInt("UId");
				currentItem = new Animation2(Id, AnimationDescription, ActionSrcs, AnimationType, Time, AnimName,
						GiveFiveNum, AnimSimpleImage, AnimationSrc, AccPath, ActionSimpleImages, NickName, UId);
				animations.add(currentItem);
			}

		} catch (JSONException e) {
		}
		for (int i = 0; i < animations.size(); i++) {
			currentMap = new HashMap<String, Object>();
			currentItem = animations.get(i);
			currentMap.put("play_item_img_preview", currentItem.getKeyImage());
			currentMap.put("play_item_img_play_icon", null);
			currentMap.put("play_item_txt_title", currentItem.getName());
			currentMap.put("play_item_txt_time", SegmentCodec.formatDuration(currentItem.getTime()));
			currentMap.put("play_item_lin_five", null);
			currentMap.put("play_item_give_image", null);
			// getString throws IllegalStateException when the fragment is detached. On the
			// postData path, DataApplyRunnable's catch absorbs it.
			currentMap.put("play_item_role_switch", getString(R.string.short_role_switch));
			currentMap.put("play_item_lin_share", null);
			currentMap.put("play_item_lin_modify", null);
			items.add(currentMap);
		}
	}

	/**
	 * ShortPlayHandler relies on Handler's no-argument constructor, which binds it to the looper
	 * of the thread that constructs this fragment. Posted runnables run on that looper.
	 */
	private Handler handler = new ShortPlayHandler(this);

	void postData(final String data) {
		handler.post(new DataApplyRunnable(this, data));
	}

	public void onDataLoaded(String data) {
		parseAnimations(data);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (refreshView != null) {
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
		}
	}

	/**
	 * fetchPlays runs on a worker thread and fills only this task's lists. onResult runs on the UI
	 * thread and copies them into the fragment's lists.
	 */
	private class LoadPlaysTask extends AsyncTask<Void, Void, Boolean> {
		private final List<Animation2> loadedAnimations = new ArrayList<Animation2>();
		private final List<HashMap<String, Object>> loadedItems = new ArrayList<HashMap<String, Object>>();

		@Override
		protected Boolean doInBackground(Void... params) {
			return fetchPlays(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onResult(result);
		}

		protected Boolean fetchPlays(Void... params) {
			if (loader == null) {
				loader = new CartoonFetcher();
			}
			// Blocks the worker thread. A null or empty reply returns false and parses nothing.
			String result = loader.fetchOneKeyList(1);
			if (result != null && !"".equals(result)) {
				try {
					JSONArray array = new JSONArray(result);
					// The lists are replaced only after every entry parses, so a malformed response
					// keeps the old rows.
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						Animation2 animation = new Animation2();
						animation.setId(obj.getInt("Id"));
						animation.setName(obj.getString("Name"));
						animation.setKeyImage(obj.getString("PngPath"));
						// RoleNameids is stored as the description and RoleName as the animation
						// source, so code that reads these rows gets those values.
						animation.setDescription(obj.getString("RoleNameids"));
						animation.setAnimationSrc(obj.getString("RoleName"));
						loadedAnimations.add(animation);
					}
					for (int i = 0; i < loadedAnimations.size(); i++) {
						currentMap = new HashMap<String, Object>();
						currentItem = loadedAnimations.get(i);
						currentMap.put("play_item_img_preview", currentItem.getKeyImage());
						currentMap.put("play_item_img_play_icon", null);
						currentMap.put("play_item_txt_title", currentItem.getName());
						currentMap.put("play_item_txt_time", SegmentCodec.formatDuration(currentItem.getTime()));
						currentMap.put("play_item_lin_five", null);
						currentMap.put("play_item_give_image", null);
						currentMap.put("play_item_role_switch", "");
						currentMap.put("play_item_lin_share", null);
						currentMap.put("play_item_lin_modify", null);
						loadedItems.add(currentMap);
					}
					// true only when the whole array has parsed. A JSONException falls through to
					// false.
					return true;
				} catch (JSONException ex) {
				}
			}
			return false;
		}

		/**
		 * On success both lists are cleared and refilled in place, so the adapter keeps the same
		 * list objects, and then the adapter is notified. On failure the old rows remain.
		 */
		protected void onResult(Boolean result) {
			if (result) {
				animations.clear();
				animations.addAll(loadedAnimations);
				items.clear();
				items.addAll(loadedItems);
				adapter.notifyDataSetChanged();
			}
			// onPostExecute is queued on the UI thread, so it runs after the onCreateView that
			// started the first task has returned, and refreshView is set by then.
			refreshView.onFooterRefreshComplete();
			refreshView.onHeaderRefreshComplete();
			super.onPostExecute(result);
		}
	}

	private static ShortPlayFragment instance;

	/**
	 * Forwards permission results to the static adapter when one exists.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (adapter != null) {
			adapter.onPermissionResult(requestCode, permissions, grantResults);
		}
	}
}
