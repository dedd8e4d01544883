package com.lanvator.views;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvator.view.R;
import com.lanvator.widgets.LoadingDialog;
import com.lanvator.widgets.ToastHelper;

/**
 * Result of saving a role made from words (RoleMakeRunnable): 201 opens "my roles", where the new
 * role shows; any other code tells that the role could not be saved.
 */
class RoleMadeHandler extends Handler {
	final LanvatorFragmentActivity activity;

	RoleMadeHandler(LanvatorFragmentActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadingDialog.dismiss();
		if (activity.isFinishing()) {
			return;
		}
		if (msg.what == 201) {
			activity.startActivity(new Intent(activity, MyRoleActivity.class));
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			ToastHelper.showToast(activity, activity.getString(R.string.role_save_failed));
		}
	}
}
