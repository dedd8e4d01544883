/*
 * Shows another user's animations in a pull-to-refresh list. onSetupContent reads the user id and
 * name from the intent, fetches the first page through PageLoader2, and binds a PlayListAdapter2
 * to two parallel lists. Pulling the header asks for items around the first row's id, and pulling
 * the footer asks after the last row's id. Incoming JSON passes through onDataLoaded into
 * parseAnimations. The shared loadMode field, set just before each request, decides whether the
 * parsed rows are prepended or appended and where the list scrolls.
 */
package com.lanvator.views;

import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;

import com.lanvator.cartoon.adapter.PlayListAdapter2;
import com.lanvator.cartoon.cache.ImageCache;
import com.lanvator.cartoon.util.SegmentCodec;
import com.lanvator.cartoon.model.Animation2;
import com.lanvator.imaging.Config;
import com.lanvator.imaging.Logger;
import com.lanvator.pulltoreflush.PullToRefreshView;
import com.lanvator.task.PageLoader2;
import com.lanvator.view.NavigateActivity;
import com.lanvator.view.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherPlayActivity extends NavigateActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	PullToRefreshView refreshView;

	private ListView listView;

	private PlayListAdapter2 adapter;

	private List<Animation2> items;

	/**
	 * Kept parallel to items: both are filled together at the same index, so the map at position i
	 * describes items.get(i).
	 */
	private List<HashMap<String, Object>> itemMaps;

	private HashMap<String, Object> itemMap;

	// 获取网络数据服务
	private PageLoader2 loader;

	// 消息处理
	private Handler handler = new ResponseHandler(this);

	// 每页加载数据的条数
	private int pageSize = 10;

	// 当前节点
	String otherPlaysKey = "otherplays";

	/**
	 * 0 means a header (newest-first) load whose rows go to the front; 1 means a footer load whose
	 * rows are appended. It is read when the response is parsed, so a response is placed according
	 * to the mode of the latest request.
	 */
	int loadMode = 0;

	ImageCache imageLoader;

	/**
	 * Taken from the "Uid" extra, defaulting to 0, and passed to PageLoader2.
	 */
	int uid;
	String otherName;
	JSONObject currentJson;
	Animation2 currentItem;

	@Override
	public void initViews() {
		super.initViews();
	}

	@Override
	public void setListeners() {
		super.setListeners();
	}

	@Override
	public void setupNavigationBar() {
		super.setupNavigationBar();
		// otherName is only set in onSetupContent; if it is still null, string concatenation puts
		// the text "null" in front of the title.
		this.setNavigationTitle(otherName
				+ getString(R.string.common_private_animation));
	}

	private void initAdapter() {
		this.imageLoader = ImageCache.getInstance(this,
				Config.cacheName);

		adapter = new PlayListAdapter2(this, itemMaps,
				R.layout.play_list_item, new String[] {
						"play_item_img_preview", "play_item_img_play_icon",
						"play_item_txt_title", "play_item_txt_time",
						"play_item_lin_five", "play_item_give_image",
						"play_item_txt_giveFiveNum", "play_item_lin_share",
						"play_item_lin_modify" }, new int[] {
						R.id.play_item_img_preview,
						R.id.play_item_img_play_icon,
						R.id.play_item_txt_title, R.id.play_item_txt_time,
						R.id.play_item_lin_five, R.id.play_item_give_image,
						R.id.play_item_txt_giveFiveNum,
						R.id.play_item_lin_share, R.id.play_item_lin_modify },
				items);
	}

	@Override
	public void onSetupContent() {
		super.onSetupContent();
		this.setContentView(R.layout.activity_other_play);

		items = new ArrayList<Animation2>();

		itemMaps = new ArrayList<HashMap<String, Object>>();

		// 获取用户id
		Intent intent = getIntent();
		uid = intent.getIntExtra("Uid", 0);
		otherName = intent.getStringExtra("Othername");

		// The loader is created once and reused by loadData and both refresh callbacks.
		if (loader == null)
			this.loader = new PageLoader2(handler, uid);
		// The first page is requested before the list and adapter exist; items is already created,
		// and onDataLoaded checks listView and adapter for null.
		this.loader.load(0, pageSize, loadMode);

		refreshView = (PullToRefreshView) this.findViewById(R.id.pulltorefreshview1);
		listView = (ListView) this.findViewById(R.id.listview1);

		initAdapter();

		listView.setAdapter(adapter);

		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
	}

	/**
	 * 获取数据
	 */
	public void loadData() {

		if (loader == null)
			this.loader = new PageLoader2(handler, uid);
		this.loader.load(0, pageSize, loadMode);
	}

	/**
	 * 数据加载成功
	 * 
	 * @param jsonData
	 */
	public void onDataLoaded(String jsonData) {
		// 解析数据
		int oldSize = items.size();
		// oldSize is captured before parsing so that a footer load can scroll to the first newly
		// appended row.
		parseAnimations(jsonData);

		if (listView != null && adapter != null) {

			adapter.notifyDataSetChanged();
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();

			if (loadMode == 0) {
				listView.smoothScrollToPosition(0);
				listView.setSelection(0);
			} else {
				// Lands on the start of the appended rows, or on the last row if none were added.
				int start = Math.max(0, Math.min(oldSize, items.size() - 1));
				// With an empty list, min yields -1 and max raises it to 0.
				listView.smoothScrollToPosition(start);
				listView.setSelection(start);
			}

			refreshView.setOnHeaderRefreshListener(this);
			refreshView.setOnFooterRefreshListener(this);
		}
	}

	private void parseAnimations(String supportPlays) {

		// An empty body or the literal text "null" adds nothing, but the adapter is still notified
		// and the refresh indicators are cleared.
		if (supportPlays != null && !supportPlays.equals("")
				&& !supportPlays.equals("null")) {
			List<Animation2> tempList = new ArrayList<Animation2>();
			try {

				JSONArray supportPlayObjects = new JSONArray(supportPlays);

				for (int j = 0; j < supportPlayObjects.length(); j++) {

					currentJson = supportPlayObjects.getJSONObject(j);
					int id = currentJson.getInt("Id");
					String animationDecription = currentJson
							.getString("AnimationDescription");
					String actionSrcs = currentJson.getString("ActionSrcs");
					int animationType = currentJson.getInt("AnimationType");
					int time = currentJson.getInt("Time");
					String animationName = currentJson.getString("AnimName");
					int giveFiveNum = currentJson.getInt("GiveFiveNum");
					String animationKeyImage = currentJson
							.getString("AnimSimpleImage");
					String smallAvatorUrl = currentJson
							.getString("AnimationSrc");
					String actionSimpleImages = currentJson
							.getString("ActionSimpleImages");
					String nickName = currentJson.getString("NickName");

					String accPath = currentJson.getString("AccPath");
					int animUid = currentJson.getInt("UId");

					currentItem = new Animation2(id,
							animationDecription, actionSrcs, animationType,
							time, animationName, giveFiveNum,
							animationKeyImage, smallAvatorUrl, accPath,
							actionSimpleImages, nickName, animUid);
					
					// In header mode, tempList is built in reverse and each row is later inserted
					// at index 0, which restores JSON order at the top. For example, JSON [A,B,C]
					// gives tempList [C,B,A], and the inserts give [A,B,C,old...].
					if(loadMode == 0){
						tempList.add(0, currentItem);
					}else{
						tempList.add(currentItem);
					}
				}
				
			} catch (JSONException ex) {
				// Rows parsed before a malformed entry stay in tempList and are still added below;
				// later entries are dropped.
				Logger.logVerbose("获取数据失败");
			}

			for(int i = 0;i < tempList.size(); i++){
				
				itemMap = new HashMap<String, Object>();
				currentItem = tempList.get(i);
				
				itemMap.put("play_item_img_preview",
						currentItem.getKeyImage());
				itemMap.put("play_item_img_play_icon",
						null);
				itemMap.put("play_item_txt_title",
						currentItem.getName());
				itemMap.put("play_item_txt_time",
						SegmentCodec.formatDuration(currentItem.getTime()));
				itemMap.put("play_item_lin_five", null);
				itemMap.put("play_item_give_image", null);
				itemMap.put("play_item_txt_giveFiveNum",
						currentItem.getGiveFiveNum());
				itemMap.put("play_item_lin_share", null);
				itemMap.put("play_item_lin_modify", null);
				itemMap.put("play_item_txt_author", currentItem.getNickName());
								
				if(loadMode == 0){
					itemMaps.add(0, itemMap);
					items.add(0, currentItem);
				}else{
					itemMaps.add(itemMap);
					items.add(currentItem);
				}
				
			}
			
			tempList.clear();

		}

	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		loadMode = 1;

		int cursorId = 0;
		if (items.size() != 0) {

			// 得到最小ID
			cursorId = items.get(items.size() - 1).getId();

		}
		this.loader.load(cursorId, pageSize, loadMode);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		loadMode = 0;

		int cursorId = 0;
		if (items.size() != 0) {
			// The first row's id is the cursor for newer items, and 0 is used when the list is
			// empty.
			cursorId = items.get(0).getId();
		}
		this.loader.load(cursorId, pageSize, loadMode);
	}

	final void postData(final String json) {
		// Queues a LoadUrlTask carrying the JSON on the activity's handler instead of running it
		// at once.
		this.handler.post(new LoadUrlTask(this, json));
	}
}
