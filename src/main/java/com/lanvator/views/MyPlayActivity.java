/*
 * Lists the user's saved animations with pull-to-refresh paging and lets each row be edited,
 * played, shared or deleted. PageLoader fetches the pages and reports through PlayListHandler,
 * while PlayListAdapter renders the plays list. onClick reads each row button's tag as an index
 * into plays to pick the AnimationInfo.
 */
package com.lanvator.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.imaging.UserSession;
import com.lanvator.model.AnimationInfo;
import com.lanvator.pulltoreflush.PullToRefreshView;
import com.lanvator.task.PageLoader;
import com.lanvator.view.NavigateActivity;
import com.lanvator.view.R;
import com.lanvator.view.SharePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class MyPlayActivity extends NavigateActivity implements View.OnClickListener,
													PullToRefreshView.OnHeaderRefreshListener, 
													PullToRefreshView.OnFooterRefreshListener {
	PullToRefreshView refreshView; //刷新
	private ListView listView;
	private View createButton;
	
	PageLoader playManager;
	List<AnimationInfo> plays = new ArrayList<AnimationInfo>();
	/**
	 * Scratch array that receives the share button's screen position.
	 */
	int[] location = new int[2];
	
	BaseAdapter adapter = new PlayListAdapter(this);
	private SharePopupWindow shareDialog;
	private Handler handler = new PlayListHandler(this);
	
	class ViewHolder {
			public TextView titleText;
			public TextView timeText;
			public ImageView thumbnail;
			public View playIcon;
			public View linFive,shareLayout,modifyLayout,deleteButton,itemView;
		}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		// ShareSDK is initialised before the SharePopupWindow that depends on it is built.
		ShareSDK.initSDK(this);
		shareDialog = new SharePopupWindow(this);
		// Restores the login email from the "lanvator" preferences when the session lacks it. A
		// missing key gives an empty string, not null.
		if (UserSession.email == null) {
			UserSession.email = this.getSharedPreferences("lanvator", Context.MODE_PRIVATE).getString("email", "");
		}
		playManager = new PageLoader(handler);
		setContentView(R.layout.activity_my_play);
		
		createButton = findViewById(R.id.myplay_create);
		refreshView = (PullToRefreshView) findViewById(R.id.pulltorefreshview1);
		listView = (ListView) findViewById(R.id.listview1);
		listView.setAdapter(adapter);
				
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		createButton.setOnClickListener(this);
		
		// The base class runs after the layout and listeners are in place.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		// Reloads every time the screen returns to the front, including after the editor or player
		// launched from here closes.
		playManager.reload();
		super.onResume();
	}
	
	@Override
	protected void setNavigationTitle(String res) {
		super.setNavigationTitle(getString(R.string.sidebar_my_play));
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull from the top restarts paging; a pull from the bottom asks for the next page.
		playManager.restart();
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		playManager.loadMore();
	}
	
	/**
	 * Row tags must parse as integers within the bounds of plays; a non-numeric tag throws
	 * NumberFormatException.
	 */
	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.myplay_create:  
			
			i.setClass(this, NewPlayFragmentActivity.class);
			i.putExtra("sender", "lanvator");
			startActivity(i);
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			
			break;
		
		case R.id.play_item_lin_modify:
			
			i.setClass(this, NewPlayFragmentActivity.class);
			// The editor receives the AnimationInfo as its toString text in "animationModel".
			i.putExtra("animationModel", 
					plays.get(Integer.valueOf(v.getTag().toString())).toString());
			startActivity(i);
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
			
		case R.id.btn_delete:
			
			// Passes the row index on. What deleteItem does with it is up to PageLoader.
			playManager.deleteItem(Integer.valueOf(v.getTag().toString()));
			
			break;
		case R.id.play_item_img_play_icon:
			
			i.setClass(this, VideoPlayer.class);
			AnimationInfo ani = plays.get(Integer.valueOf(v.getTag().toString()));

			// Both the remote URL built from AnimationSrc and the local path are passed to the
			// player.
			String uri = CartoonApi.buildFileNameUrl(ani.getAnimationSrc());
			String src = ani.getLocalSrc();
			i.putExtra("uri", uri);
			i.putExtra("src", src);
			startActivity(i);
			
			break;
			
		case R.id.play_item_lin_share:

	
			AnimationInfo pos = plays.get(Integer.valueOf(v.getTag().toString()));
			// The popup is filled with the row's id, thumbnails and name, then shown as a
			// drop-down under the tapped button.
			v.getLocationOnScreen(location);
			shareDialog.setShareId(pos.getAnimationSrc());
			shareDialog.setShareText(pos.getThumbnails());
			shareDialog.setShareTitle(pos.getName());
			shareDialog.showAsDropDown(v);
			
			break;
		}
	}
}
