/*
 * Shows a pull-to-refresh list of animations, fetched a page at a time through a TaskRunner that
 * is given this fragment's MessageHandler. loadData clears the parallel lists animations and items
 * and requests a page with Id 0. A header pull sends the first row's Id and a footer pull sends
 * the last row's Id, and each records loadMode so the reply is placed above or below the current
 * rows. The reply string reaches onDataLoaded, which parses it into Animation2 objects and row
 * maps for the CartoonAdapter and then scrolls.
 */
package com.lanvator.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanvator.cartoon.adapter.CartoonAdapter;
import com.lanvator.cartoon.util.SegmentCodec;
import com.lanvator.cartoon.model.Animation2;
import com.lanvator.imaging.Logger;
import com.lanvator.listener.VarargsCallback;
import com.lanvator.pulltoreflush.PullToRefreshView;
import com.lanvator.task.TaskRunner;
import com.lanvator.view.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewPlayFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private TaskRunner loader;
	Animation2 currentAnimation;
	private HashMap<String, Object> currentItemMap;
	JSONObject currentJson;
	Context context;
	PullToRefreshView refreshView;
	private int pageSize = 10;
	private List<Animation2> animations = new ArrayList<Animation2>();

	private CartoonAdapter adapter;
	// * 列表数据集
	private List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	private ListView listView;
	private String type = "newplays";
	/** The server list asked for: 3 featured; NewsFragment asks for the newest. */
	int animationType = 3;
	/**
	 * onHeaderRefresh sets 0 and onFooterRefresh sets 1. Both the insert position in
	 * parseAnimations and the scroll target depend on this value.
	 */
	int loadMode = 0;// 0顶部刷新1底部刷新
	/**
	 * Runs from onCreateView before the layout is inflated, so the first request can start before
	 * listView and refreshView are assigned. The null checks in onDataLoaded cover a reply that
	 * arrives first.
	 */
	private void init() {
		context = getActivity();
		context.getSharedPreferences("lanvator", Context.MODE_PRIVATE);
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup arg1, Bundle arg2) {
		init();
		View v = inflater.inflate(R.layout.fragment_play, null);
		refreshView = (PullToRefreshView) v.findViewById(R.id.pulltorefreshview1);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		listView = (ListView) v.findViewById(R.id.listview1);
		// The key and id arrays pair by index, so key k fills the view with id k; the keys written
		// in parseAnimations must match them. items and animations are handed over by reference,
		// then changed in place and followed by notifyDataSetChanged.
		adapter = new CartoonAdapter(context, items, R.layout.play_list_item,
				new String[] { "play_item_img_preview", "play_item_img_play_icon", "play_item_txt_title",
						"play_item_txt_time", "play_item_lin_five", "play_item_give_image",
						"play_item_txt_giveFiveNum", "play_item_lin_share", "play_item_lin_modify",
						"play_item_txt_author", "btn_download" }, new int[] { R.id.play_item_img_preview,
						R.id.play_item_img_play_icon, R.id.play_item_txt_title, R.id.play_item_txt_time,
						R.id.play_item_lin_five, R.id.play_item_give_image, R.id.play_item_txt_giveFiveNum,
						R.id.play_item_lin_share, R.id.play_item_lin_modify, R.id.play_item_txt_author,
						R.id.btn_download }, animations);
		// listener is read only here, so setListener must be called before onCreateView for the
		// adapter to receive it.
		adapter.setListener(listener);
		listView.setAdapter(adapter);
		return v;
	}

	/**
	 * Gives 0 until onCreateView has built the adapter.
	 */
	public int getItemCount() {
		if (adapter != null) {
			return adapter.getCount();
		} else {
			return 0;
		}
	}

	/**
	 * The TaskRunner is made once and reused. loadMode is left unchanged here, so the reply is
	 * placed according to whichever pull ran last.
	 */
	public void loadData() {
		if (loader == null) {
			loader = new TaskRunner(handler);
		}
		items.clear();
		animations.clear();

		loader.fetchPages(0, pageSize, animationType, 0);

	}

	public void onDataLoaded(String data) {
		// Taken before parsing, so in mode 1 it is the index of the first appended row.
		int oldSize = animations.size();
		parseAnimations(data);
		if (listView != null && adapter != null) {
			adapter.notifyDataSetChanged();
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
			
			if (loadMode == 0) {
				listView.smoothScrollToPosition(0);
				listView.setSelection(0);
			} else {
				// In mode 1 the new rows were appended, so this targets the first of them. For
				// example, 20 rows before the load gives position 20.
				listView.smoothScrollToPosition(oldSize);
				listView.setSelection(oldSize);
			}
		}
	}

	public static Fragment newInstance() {
		return new NewPlayFragment();
	}

	/**
	 * Parses in two passes: into tempAnimations, then into row maps. In mode 0 both passes insert
	 * at index 0, so the order is reversed twice and the batch lands on top in server order. For
	 * example, reply [A,B,C] onto [X] gives temp [C,B,A] and then [A,B,C,X]. In mode 1 both passes
	 * append, giving [X,A,B,C].
	 */
	private void parseAnimations(String data) {
		List<Animation2> tempAnimations = new ArrayList<Animation2>();
		// The catch is outside the loop, so a JSONException ends parsing at the bad entry. Entries
		// parsed before it are still added by the second loop.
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
				String NickName = currentJson.getString("NickName");
				String AccPath = currentJson.getString("AccPath");
				int UId = currentJson.getInt("UId");
				currentAnimation = new Animation2(Id, AnimationDescription, ActionSrcs, AnimationType, Time, AnimName,
						GiveFiveNum, AnimSimpleImage, AnimationSrc, AccPath, ActionSimpleImages, NickName, UId);
				if (loadMode == 0) {
					tempAnimations.add(0, currentAnimation);
				} else {
					tempAnimations.add(currentAnimation);
				}

			}

		} catch (JSONException e) {
			Logger.logVerbose("获取数据失败");
		}
		for (int i = 0; i < tempAnimations.size(); i++) {
			currentItemMap = new HashMap<String, Object>();
			currentAnimation = tempAnimations.get(i);
			// These keys must match the key array given to the adapter in onCreateView.
			currentItemMap.put("play_item_img_preview", currentAnimation.getKeyImage());
			currentItemMap.put("play_item_img_play_icon", null);
			currentItemMap.put("play_item_txt_title", currentAnimation.getName());
			currentItemMap.put("play_item_txt_time", SegmentCodec.formatDuration(currentAnimation.getTime()));
			currentItemMap.put("play_item_lin_five", null);
			currentItemMap.put("play_item_give_image", null);
			currentItemMap.put("play_item_txt_giveFiveNum", currentAnimation.getGiveFiveNum());
			currentItemMap.put("play_item_lin_share", null);
			currentItemMap.put("play_item_lin_modify", null);
			currentItemMap.put("play_item_txt_author", currentAnimation.getNickName());
			
			if (loadMode == 0) {
				items.add(0, currentItemMap);
				animations.add(0, currentAnimation);
			} else {
				items.add(currentItemMap);
				animations.add(currentAnimation);
			}
		}
		tempAnimations.clear();
	}

	/**
	 * Field initializers run at construction, so handler exists before init calls loadData and
	 * passes it to the TaskRunner.
	 */
	private Handler handler = new MessageHandler(this);

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Set before the request so that parseAnimations and onDataLoaded read this pull's mode
		// when the reply arrives.
		loadMode = 0;
		int aniId=0;
		if(animations!=null&&animations.size()!=0){//加载数据
			// Header pulls use the Id of the first row and footer pulls use the Id of the last
			// row. An empty list sends 0, the same as the initial load.
			aniId = animations.get(0).getId();
		}
		// loader is non-null here, because init runs loadData before the listeners are registered.
		loader.fetchPages(aniId, pageSize, animationType, loadMode);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
		loadMode = 1;
		int aniId=0;
		if(animations!=null&&animations.size()!=0){//加载数据
			// With 20 rows, this sends the Id of animations.get(19).
			aniId = animations.get(animations.size() - 1).getId();
		}
		loader.fetchPages(aniId, pageSize, animationType, loadMode);
		

	}

	void postData(final String data) {
		handler.post(new StringCallRunnable(this, data));
	}

	private VarargsCallback listener;

	public void setListener(VarargsCallback listener) {
		this.listener = listener;
	}
}
