/*
 * Prepares StartActivity for database copying by showing the status text and progress bar with the
 * copying message.
 */
package com.lanvator.view;

import android.view.View;

class InitMaxRunnable implements Runnable {
	final DataInitCallback parent;
	final long value;

	InitMaxRunnable(DataInitCallback r, long value) {
		parent = r;
		this.value = value;
	}

	public void run() {
		parent.parent.activity.statusText.setVisibility(View.VISIBLE);
		parent.parent.activity.progressBar.setVisibility(View.VISIBLE);
		parent.parent.activity.statusText.setText(R.string.start_database_coping);
		// The long is cast to int, so a total beyond the int range wraps.
		parent.parent.activity.progressBar.setMax((int) value);
	}
}
