/*
 * After database initialization, hides StartActivity's status text and progress bar on the main
 * thread and starts the database download.
 */
package com.lanvator.view;

import android.view.View;

class InitDoneRunnable implements Runnable {
	final DataInitCallback parent;

	InitDoneRunnable(DataInitCallback r) {
		parent = r;
	}

	public void run() {
		parent.parent.activity.statusText.setVisibility(View.GONE);
		parent.parent.activity.progressBar.setVisibility(View.GONE);
		parent.parent.activity.startDbDownload();
	}
}
