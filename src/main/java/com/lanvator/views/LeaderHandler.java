/*
 * Main-thread handler for result codes from the leader screen's background work: 201 closes the
 * screen with a push-left animation, 202 and 308 show error toasts, and 204 opens the login
 * screen.
 */
package com.lanvator.views;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanvator.view.R;
import com.lanvator.widgets.ToastHelper;

class LeaderHandler extends Handler {
	final LeaderActivity activity;

	LeaderHandler(LeaderActivity leaderActivity) {
		super();
		activity = leaderActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// This runs before the switch, so any code, including unknown ones, frees the button.
		activity.jumpButton.setEnabled(true);
		switch (msg.what) {
		case 201:
			if (!activity.isFinishing()) {
				activity.finish();
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			}
			// The screen is already finishing, so this returns without calling the base handler.
			return;
		case 202:
			if (!activity.isFinishing()) {
				ToastHelper.showToast(activity,
						activity.getString(R.string.role_save_failed));
			}
			break;
		case 204:
			Intent upIntent = new Intent(activity, LoginActivity.class);
			activity.startActivity(upIntent);
			break;
		case 308:
			ToastHelper.showToast(activity,
					activity.getString(R.string.play_login_timeout));
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
