/*
 * On the UI thread after loading, starts an UpdateChecker stored as syncTask when targetTab is 3;
 * other values do nothing.
 */
package com.lanvator.views;

import com.lanvator.imaging.UpdateChecker;

class PostLoadRunnable implements Runnable {
	final LoadDataRunnable loader;

	PostLoadRunnable(LoadDataRunnable loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		if (loader.activity.targetTab == 3) {
			loader.activity.syncTask = new UpdateChecker(loader.activity);
			loader.activity.syncTask.check();
		} else if (loader.activity.targetTab == 1) {

		}
	}
}
