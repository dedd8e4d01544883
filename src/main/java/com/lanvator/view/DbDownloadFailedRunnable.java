/*
 * After a failed download, continues StartActivity's start-up the same way as a successful one,
 * through startAfterDelay.
 */
package com.lanvator.view;

class DbDownloadFailedRunnable implements Runnable {
	final DbDownloadRunnable parent;

	DbDownloadFailedRunnable(DbDownloadRunnable a) {
		parent = a;
	}

	@Override
	public void run() {
		parent.activity.startAfterDelay();
	}
}
