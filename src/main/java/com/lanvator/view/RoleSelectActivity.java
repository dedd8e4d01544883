/*
 * Shows the user's roles in a grid and records which one is picked. onSetupContent starts a
 * RoleCreator load once, and its result reaches RoleListHandler, which fills roles and tells
 * RoleListAdapter to redraw. initViews binds the grid to that adapter. A grid tap only stores
 * selectedPosition, and the right button is given a RoleSelectConfirmListener. Pull-to-refresh
 * gestures end at once without loading anything.
 */
package com.lanvator.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvator.cartoon.model.RoleItem2;
import com.lanvator.imaging.UserSession;
import com.lanvator.pulltoreflush.PullToRefreshView;
import com.lanvator.task.RoleCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Role select page.
 */

public class RoleSelectActivity extends NavigateActivity implements AdapterView.OnItemClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	private List<HashMap<String, Object>> dataList=new ArrayList<HashMap<String,Object>>();
    private SharedPreferences prefs;
	private PullToRefreshView refreshView;
	private int page=1;//页数
    private int pageSize=10;//每页项数
	GridView gridView; 
    private RoleCreator roleLoader;
    int selectedPosition;
    /**
     * Non-static, so each instance needs an enclosing activity, as in activity.new
     * RoleItemHolder().
     */
    class RoleItemHolder{
    	public ImageView image;
    	public TextView title;
    }
    List<RoleItem2> roles = new ArrayList<RoleItem2>();
    Handler roleHandler = new RoleListHandler(this);
    BaseAdapter adapter = new RoleListAdapter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// gridView and refreshView are set only in initViews, so these calls rely on
		// super.onCreate having run it; otherwise they are null here.
		gridView.setOnItemClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		
	}

	@Override
	public void onSetupContent() {
		if(roleLoader == null){
			roleLoader = new RoleCreator(roleHandler);
			// Requests page 1 with 10 roles for UserSession.email, and the handler receives them
			// under code 200. The null check keeps a repeated setup from starting another load.
			roleLoader.loadRoles(UserSession.email, page, pageSize, 200);
		}
		super.onSetupContent();
		setContentView(R.layout.activity_my_role);
		prefs = getSharedPreferences("lanvator", Context.MODE_PRIVATE);
	}

	@Override
	public void initViews() {
		super.initViews();
		refreshView = (PullToRefreshView)findViewById(R.id.pulltorefreshview1);
		rightButton.setText(R.string.dialog_role_select_sure);
		gridView = (GridView) findViewById(R.id.gridview1);
		gridView.setAdapter(adapter);
	}
	
	@Override
	public void setListeners() {
		super.setListeners();
		rightButton.setOnClickListener(new RoleSelectConfirmListener(this));
	}
	
	/**
	 * Stores the chosen role id under "currentRoleId". A position outside roles is ignored. commit
	 * writes synchronously.
	 */
	final void saveCurrentRole(int position){
		if(position < 0 || position >= roles.size()){
			return;
		}
		int id = roles.get(position).getId();
		prefs.edit().putInt("currentRoleId", id).commit();
	}
	@Override
	public void setupNavigationBar() {
		super.setupNavigationBar();
		setRightButtonVisible(true);
	}
	
	@Override
	protected void setNavigationTitle(String title) {
		// The title passed in is ignored, and the page always shows select_role.
		super.setNavigationTitle(getString(R.string.select_role));
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Both refresh callbacks complete immediately, so pulling never loads another page.
		view.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		view.onFooterRefreshComplete();
	}
 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedPosition = position;
	}
}
