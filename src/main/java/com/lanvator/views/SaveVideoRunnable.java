package com.lanvator.views;

import android.view.View;

import com.lanvator.database.AnimationDao;
import com.lanvator.model.AnimationInfo;
import com.lanvator.imaging.UserSession;

class SaveVideoRunnable implements Runnable {
	final ViewerFragmentActivity activity;
	final View view;

	SaveVideoRunnable(ViewerFragmentActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		int result;
		try {
			AnimationInfo anime = AnimationInfo.fromJson(activity.jsonString);
			// Uploads with id -1 and second argument -1. The email falls back to deviceId while
			// userId is -1.
			anime.setId(-1);
			anime.setEmail(UserSession.userId == -1 ? UserSession.deviceId
					: UserSession.email);
			result = AnimationDao.uploadAnimation(anime, -1);
			activity.runOnUiThread(new SaveResultRunnable(this, result));
		} catch (Exception e) {
		} finally {
			if (view != null) {
				// Views are touched only on the UI thread.
				view.post(new Runnable() {
					public void run() {
						view.setEnabled(true);
					}
				});
			}
		}
	}

}
