/*
 * Wraps a call to activity.updateView(view) so that it can be posted to a handler or run later;
 * the view is fixed when the object is made.
 */
package com.lanvator.views;

import android.view.View;

/**
 * Defers activity.updateView(view) to whichever thread runs this.
 */
class ViewUpdateWithCommentRunnable implements Runnable {
	final ViewerWithCommentFragmentActivity activity;
	final View view;

	ViewUpdateWithCommentRunnable(ViewerWithCommentFragmentActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		activity.updateView(view);
	}

}
