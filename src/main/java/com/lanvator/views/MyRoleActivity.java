/*
 * Shows the user's roles in a grid whose first cell is an add entry. Tapping that cell opens a
 * gender dialog leading to RoleLodingActivity; tapping any other cell marks it selected and
 * reveals its delete icon. Two parallel lists back the grid: items holds each cell's view map and
 * roles holds the RoleItem2 objects. addRoles appends to both, so their indexes stay aligned.
 * RoleCreator loads roles through MyRoleHandler, and the static roleManager lets refreshRoles
 * reload from elsewhere while this screen exists.
 */
package com.lanvator.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanvator.cartoon.adapter.MyRoleAdapter;
import com.lanvator.cartoon.dialog.LoginDialog;
import com.lanvator.cartoon.model.RoleItem2;
import com.lanvator.imaging.UserSession;
import com.lanvator.pulltoreflush.PullToRefreshView;
import com.lanvator.task.RoleCreator;
import com.lanvator.view.NavigateActivity;
import com.lanvator.view.R;
import com.lanvator.view.RoleLodingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的角色
 */
public class MyRoleActivity extends NavigateActivity implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Cell data in grid order; index i here matches index i in roles.
	 */
	List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> currentItem;
	MyRoleAdapter adapter;
	private GridView gridView;
	private PullToRefreshView refreshView;
	private SharedPreferences prefs;
	
	private Handler handler = new MyRoleHandler(this);
	/**
	 * Static so refreshRoles can reach it. onDestroy nulls it, after which refreshRoles does
	 * nothing.
	 */
	private static RoleCreator roleManager;
	/**
	 * Every load here asks for page 1 with 10 roles.
	 */
	private static int page = 1;
	private static int pageSize = 10;
	/**
	 * Grid position of the selected role. -1 means none; setupNavigationBar resets it, and any tap
	 * other than position 0 sets it.
	 */
	public static int selectedIndex = -1;
	List<RoleItem2> roles;
	
	/**
	 * Adds the add-role cell to both lists first, so it sits at index 0 before any loaded role
	 * arrives.
	 */
	private void initRoles() {
		roleManager = new RoleCreator(handler);
		roles = new ArrayList<RoleItem2>();
		Bitmap bt = BitmapFactory.decodeResource(getResources(), R.drawable.role_add);
		RoleItem2 role = new RoleItem2(0, bt, "");
		roles.add(0, role);
		currentItem = new HashMap<String, Object>();
		currentItem.put("deleteRole",null);
		currentItem.put("linealout_my_role",null);
		currentItem.put("textview1", getString(R.string.lanvator_new_role));
		currentItem.put("imageview1", bt);
		items.add(currentItem);

		// The add-role cell and request code 200 mark the first load.
		if (UserSession.userType == -1) {
			// A userType of -1 loads the guest account's roles; otherwise the email account's.
			// Both use request code 200.
			roleManager.loadRoles(UserSession.deviceId, page, pageSize, 200);
		} else {
			roleManager.loadRoles(UserSession.email, page, pageSize, 200);
		}
		
		adapter = new MyRoleAdapter(
				this, 
				items, 
				R.layout.role_list_item,
				new String[] { "deleteRole","textview1", "imageview1", "linealout_my_role"},
				new int[] {R.id.deleteRole, R.id.textview1, R.id.imageview1, R.id.linealout_my_role},
				roles);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// gridView and refreshView are only found in initViews, so this code needs the base
		// onCreate to have run it.
		super.onCreate(savedInstanceState);
		gridView.setOnItemClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
	}
	
	@Override
	public void onSetupContent() {
		// initRoles uses only resources and the handler, not views, so it can run before the
		// layout is set.
		initRoles();
		super.onSetupContent();
		setContentView(R.layout.activity_personal_myrole);
		prefs = getSharedPreferences("lanvator", Context.MODE_PRIVATE);
	}
	
	/**
	 * Keeps items and roles aligned, one entry each per role, and refreshes the grid once after
	 * the loop; an empty list only triggers that refresh.
	 */
	final void addRoles(List<RoleItem2> roles) {
		for (int i = 0; i < roles.size(); i ++) {
			RoleItem2 item = roles.get(i);
			currentItem = new HashMap<String, Object>();
			currentItem.put("deleteRole",null);
			currentItem.put("linealout_my_role",null);
			currentItem.put("textview1", item.getName());
			currentItem.put("imageview1", item.getBitmap());
			items.add(currentItem);
			this.roles.add(item);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void initViews() {
		super.initViews();
		refreshView = (PullToRefreshView)findViewById(R.id.pulltorefreshview1);
		rightButton.setText(R.string.role_modify);
		gridView = ((GridView) findViewById(R.id.gridview1));
		gridView.setAdapter(adapter);
	}
	
	@Override
	public void setListeners() {
		super.setListeners();
		rightButton.setOnClickListener(new RoleClickListener(this));
	}
	
	@Override
	public void setupNavigationBar() {
		selectedIndex = -1;
		super.setupNavigationBar();
		setRightButtonVisible(true);
	}
	
	/**
	 * Always reloads by email with request code 300, unlike the first load, which may use the
	 * device id and code 200.
	 */
	public static void refreshRoles() {
		if (roleManager != null) {
			roleManager.loadRoles(UserSession.email, page, pageSize, 300);
		}
	}
	
	@Override
	protected void onDestroy() {
		roleManager = null;
		super.onDestroy();
	}
	
	// --- 自定义
	@Override
	protected void setNavigationTitle(String res) {
		super.setNavigationTitle(getString(R.string.sidebar_my_role));
	}
	
	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		view.onHeaderRefreshComplete();
	}

	// 上拉获取更多
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		view.onFooterRefreshComplete();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Position 0 is the add-role cell. Both dialog buttons get a listener holding the prepared
		// intent and the dialog.
		if (pos == 0) {
			Intent i = new Intent();
			final LoginDialog dialog = new LoginDialog(this, R.style.MyDialog);
			dialog.show();
			i.setClass(this, RoleLodingActivity.class);
			dialog.manButton.setOnClickListener(new RoleSendListener(this, i, dialog));
			dialog.femaleButton.setOnClickListener(new RoleSendDismissListener(this, i, dialog));
		}
		else {
			// Records the tapped position in the static selectedIndex, shows that cell's delete
			// icon and refreshes the grid.
			selectedIndex = pos;
			ImageView img = (ImageView) view.findViewById(R.id.deleteRole);
	        img.setVisibility(View.VISIBLE);
	        adapter.notifyDataSetChanged();
		}
	}
}
