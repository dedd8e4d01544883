/*
 * Appends a loaded page of RoleItem2 entries to RoleSelectActivity's roles and refreshes the grid.
 */
package com.lanvator.view;

import android.os.Handler;
import android.os.Message;

import com.lanvator.cartoon.model.RoleItem2;

import java.util.List;

class RoleListHandler extends Handler {
	final RoleSelectActivity activity;

	RoleListHandler(RoleSelectActivity a) {
		activity = a;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 200 matches the last argument RoleSelectActivity passes to loadRoles, and other codes
		// are ignored. Items are added rather than replaced, so repeated loads accumulate.
		case 200:
			for (RoleItem2 item : (List<RoleItem2>) msg.obj)
				activity.roles.add(item);
			activity.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

}
