/*
 * Sets StartActivity's progress bar to one reported initialization value, narrowed from long to
 * int, on the main thread.
 */
package com.lanvator.view;

class InitProgressRunnable implements Runnable {
	final DataInitCallback parent;
	final long value;

	InitProgressRunnable(DataInitCallback r, long value) {
		parent = r;
		this.value = value;
	}

	public void run() {
		parent.parent.activity.progressBar.setProgress((int) value);
	}
}
