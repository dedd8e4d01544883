package com.lanvator.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.lanvator.cartoon.lib.RoleDao;
import com.lanvator.cartoon.model.Role2;
import com.lanvator.cartoon.provider.ListProvider;
import com.lanvator.imaging.SharedState;

/**
 * Loading of role creator, the pre-activity of creator.
 */
public class RoleLodingActivity extends Activity {
private int sex ;
	ListProvider loader ;
	private int roleId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		setContentView(R.layout.activity_role_loading);
		Intent intent = getIntent();
		// Both extras arrive as strings and are parsed here, so a missing or non-numeric "sender"
		// or "RId" throws.
		sex = Integer.parseInt(intent.getStringExtra("sender"));
		roleId = Integer.parseInt(intent.getStringExtra("RId"));
		// RId -1 leaves the current role as it is, 0 clears it, and any other id loads that role,
		// whose own sex replaces the one passed in.
		if(roleId != -1)
			if(roleId == 0){
				CreateRoleActivity.currentRole = null;
			}else{
				Role2 role = RoleDao.loadRole(roleId);
				sex = role.getSex();
				CreateRoleActivity.currentRole = role;
			}
		
		// With a matching sex and part lists already cached, the creator opens at once. Otherwise a
		// background runnable fills the part lists first.
		if(sex == SharedState.roleSex){
			if(loader == null)
				loader = new ListProvider(sex);
			if(SharedState.partLists.size() == 0){
				new Thread(new RoleLoadingRunnable(this)).start();
			}
			else {	
				openCreateRole();
			}
		}else {
			// A different sex drops the cached part lists so they are loaded again for this sex.
			loader = new ListProvider(sex);
			SharedState.partLists.clear();
			new Thread(new RoleListLoadRunnable(this)).start();
		}
		
		// The colour tables are filled only while colorPalettes is empty, under keys 2, 1 and 0.
		if(SharedState.colorPalettes.size() == 0){
			int[] skinColors = new int[]{Color.rgb(0xff, 0xff, 0xff),  Color.rgb(0xff, 0xf6, 0xef),  Color.rgb(0xff, 0xea, 0xcb),Color.rgb(0xfe, 0xdc, 0xb7),Color.rgb(0xe2, 0xae, 0x86),
			Color.rgb(0xc6, 0x8f, 0x70), Color.rgb(0xa9, 0x7f, 0x69),Color.rgb(0xb8, 0x86, 0x6d),Color.rgb(0x26, 0x4c, 0x71), Color.rgb(0xff, 0xff, 0xff)};
			int[] hairColors = new int[]{Color.rgb(0xff, 0xff, 0xff), Color.rgb(0x99, 0x99, 0x99), Color.rgb(0x32, 0x00, 0x02), Color.rgb(0xd7, 0x82, 0x4a),Color.rgb(0x3f, 0x34, 0x32),
			Color.rgb(0x8e, 0x4f, 0x0c), Color.rgb(0xa2, 0x35, 0x30),Color.rgb(0x44, 0x53, 0x01),Color.rgb(0xff, 0xff, 0xff)};
			int[] clothesColors = new int[]{Color.rgb(0xff, 0xff, 0xff), Color.rgb(0x52, 0x4b, 0x2f),Color.rgb(0x31, 0x2e, 0x25),Color.rgb(0x65, 0x88, 0x8a),Color.rgb(0xd2, 0xee, 0xdd),
			Color.rgb(0xf1, 0xe2, 0xb7),Color.rgb(0xe0, 0x8b, 0x38),Color.rgb(0xaa, 0x65, 0x55),Color.rgb(0xe6, 0xb6, 0xb4), Color.rgb(0xff, 0xff, 0xff)};
			SharedState.colorPalettes.put(2, skinColors);
			SharedState.colorPalettes.put(1, hairColors);
			SharedState.colorPalettes.put(0, clothesColors);
		}
		super.onCreate(savedInstanceState);
	}
	/**
	 * Create the Role Creator Activity
	 */
	final void openCreateRole(){
		Intent intent = new Intent(this, CreateRoleActivity.class);
		intent.putExtra("sender", sex);
		intent.putExtra("rid", roleId);
		// An RId of 0 or -1 means the role has no saved record yet, so isSave is true.
		intent.putExtra("isSave", roleId <= 0);
		startActivity(intent);
		// Finishing keeps this loading screen out of the back stack.
		finish();
		overridePendingTransition(R.anim.firstshow1,R.anim.fristshow2);
	}
	
}
