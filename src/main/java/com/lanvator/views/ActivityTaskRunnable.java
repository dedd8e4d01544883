/*
 * Runnable that, when run, passes the viewer activity and the fixed value 9 to
 * RandomEvents.rollRandomEvent.
 */
package com.lanvator.views;

import com.lanvator.imaging.RandomEvents;

class ActivityTaskRunnable implements Runnable {
	final ViewerFragmentActivity activity;

	ActivityTaskRunnable(ViewerFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RandomEvents.rollRandomEvent(activity, 9);
	}

}
