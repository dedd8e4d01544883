/*
 * On the main thread, hands a finished download over to StartActivity's delayed start and
 * navigation.
 */
package com.lanvator.view;

class DbDownloadDoneRunnable implements Runnable {
	final DbDownloadCallback parent;

	DbDownloadDoneRunnable(DbDownloadCallback r) {
		parent = r;
	}

	public void run() {
		parent.parent.activity.startAfterDelay();
	}
}
