/*
 * Runnable that, when run, calls the activity's updateView with the view stored at construction.
 */
package com.lanvator.views;

import android.view.View;

class ViewUpdateRunnable implements Runnable {
	final ViewerFragmentActivity activity;
	final View view;

	ViewUpdateRunnable(ViewerFragmentActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		activity.updateView(view);
	}

}
