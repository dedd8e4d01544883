/*
 * Picks StartActivity's next screen and closes the launcher. With no deviceId, the main screen
 * opens with LoginActivity above it. Otherwise the main screen opens directly, or with
 * GuidePageActivity above it on the first start.
 */
package com.lanvator.view;

import android.content.Intent;

import com.lanvator.imaging.AppPreferences;
import com.lanvator.imaging.UserSession;
import com.lanvator.views.GuidePageActivity;
import com.lanvator.views.LoginActivity;
import com.lanvator.views.LanvatorFragmentActivity;

class StartNavigationRunnable implements Runnable {
	final StartActivity activity;

	StartNavigationRunnable(StartActivity a) {
		activity = a;
	}

	public void run() {
		if (UserSession.deviceId == null) {
			Intent[] intents = new Intent[2];
			intents[0] = new Intent(activity, LanvatorFragmentActivity.class);
			intents[1] = new Intent(activity, LoginActivity.class);
			intents[1].putExtra("sender", "appstart");
			// startActivities stacks the intents in order, so the last one shows first and Back
			// returns to LanvatorFragmentActivity.
			activity.startActivities(intents);
			activity.finish();
			activity.overridePendingTransition(R.anim.firstshow1,
					R.anim.fristshow2);
		} else {
			AppPreferences prefs = AppPreferences.open(activity);
			if (!prefs.isFirstStart()) {
				Intent intent = new Intent(activity, LanvatorFragmentActivity.class);
				activity.startActivity(intent);
				activity.finish();
				activity.overridePendingTransition(R.anim.firstshow1,
						R.anim.fristshow2);
			} else {
				// Clearing the first-start flag here means the guide appears on only one launch.
				prefs.edit().setFirstStart(false).stampExpiry().save();
				Intent[] intents = new Intent[2]; 
				intents[0] = new Intent(activity, LanvatorFragmentActivity.class);
				intents[1] = new Intent(activity, GuidePageActivity.class);
				activity.startActivities(intents);
				activity.finish();
				activity.overridePendingTransition(R.anim.firstshow1,
						R.anim.fristshow2);

			}
		}
	}
}
