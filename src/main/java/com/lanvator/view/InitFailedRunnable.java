/*
 * Shows the copy-failed message on StartActivity with the progress bar reset to zero.
 * DataInitCallback retries two seconds after posting it.
 */
package com.lanvator.view;

import android.view.View;

class InitFailedRunnable implements Runnable {
	final DataInitCallback parent;

	InitFailedRunnable(DataInitCallback r) {
		parent = r;
	}

	public void run() {
		parent.parent.activity.statusText.setVisibility(View.VISIBLE);
		parent.parent.activity.progressBar.setVisibility(View.VISIBLE);
		parent.parent.activity.statusText.setText(R.string.start_database_copy_failed);
		parent.parent.activity.progressBar.setProgress(0);
	}
}
