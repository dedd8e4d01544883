/*
 * Runs the server log sync for StartActivity on a background thread. Any exception thrown by the
 * sync call becomes a DbDownloadFailedRunnable on the main thread.
 */
package com.lanvator.view;

import com.lanvator.cartoon.lib.SyncManager;

class DbDownloadRunnable implements Runnable {
	final StartActivity activity;

	DbDownloadRunnable(StartActivity a) {
		activity = a;
	}

	public void run() {
		try {
			SyncManager.syncServerLogs(new DbDownloadCallback(this));
		} catch (Exception ex) {
			activity.handler.post(new DbDownloadFailedRunnable(this));
		}
	}

}
