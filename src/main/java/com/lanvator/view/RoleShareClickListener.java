/*
 * Shares CreateRoleActivity's roleBitmap through ShareUtil when clicked, and shows a
 * role_share_failed toast if the share throws an IOException.
 */
package com.lanvator.view;

import android.view.View;

import com.bluemor.reddotface.util.ShareUtil;
import com.lanvator.widgets.ToastHelper;

import java.io.IOException;

class RoleShareClickListener implements View.OnClickListener {
	final CreateRoleActivity activity;

	RoleShareClickListener(CreateRoleActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		try {
			ShareUtil.shareImage(activity, activity.roleBitmap);
		} catch (IOException e) {
			ToastHelper.showToast(activity, R.string.role_share_failed);
		}
	}
}
