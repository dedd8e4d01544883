/*
 * Runnable that, when run, calls RandomEvents.rollRandomEvent for the activity with the argument
 * 6.
 */
package com.lanvator.views;

import com.lanvator.imaging.RandomEvents;

class DelayedPromptRunnable implements Runnable {
	final OneKeyMakeActivity activity;

	DelayedPromptRunnable(OneKeyMakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RandomEvents.rollRandomEvent(activity, 6);
	}
}
