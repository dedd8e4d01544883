/*
 * Turns messages on the activity's handler into UI steps: what 201 starts a new play at once, and
 * what 202 shows a save-failed dialog whose two buttons retry or start a new play.
 */
package com.lanvator.views;

import android.os.Handler;
import android.os.Message;

import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

class ActivityMessageHandler extends Handler {

	final LanvatorFragmentActivity activity;

	ActivityMessageHandler(LanvatorFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 设置defaultRoleSaving为false
		activity.defaultRoleSaving = false;
		// Any other what value only clears defaultRoleSaving and does nothing more.
		switch (msg.what) {
		case 201:
			activity.startNewPlay("new", null);
			break;
		case 202:
			StaticMessageDialog.show(activity, null,
					activity.getString(R.string.lanvator_default_role_save_failed),
					activity.getString(R.string.lanvator_create_role_first),
					activity.getString(R.string.lanvator_make_play_first),
					new RetryDialogListener(this),
					new NewDialogListener(this));
			break;
		}
	}
}
