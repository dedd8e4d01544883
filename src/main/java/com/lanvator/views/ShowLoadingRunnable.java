package com.lanvator.views;

import com.lanvator.view.R;
import com.lanvator.widgets.LoadingDialog;

/**
 * Shows the loading dialog on the UI thread while a spoken text is turned into an animation.
 */
class ShowLoadingRunnable implements Runnable {
	final LanvatorFragmentActivity activity;

	ShowLoadingRunnable(LanvatorFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LoadingDialog.show(activity, activity.getString(R.string.play_doing_animation));
	}
}
