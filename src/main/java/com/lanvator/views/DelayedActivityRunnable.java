/*
 * Each time it runs, it asks RandomEvents to roll event 9 for the comment viewer activity it
 * holds.
 */
package com.lanvator.views;

import com.lanvator.imaging.RandomEvents;

class DelayedActivityRunnable implements Runnable {
	final ViewerWithCommentFragmentActivity activity;

	DelayedActivityRunnable(ViewerWithCommentFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RandomEvents.rollRandomEvent(activity, 9);
	}

}
