/*
 * Receives database initialization events on a worker thread and reposts each one to
 * StartActivity's handler as a small runnable, so that only the main thread touches the views. A
 * failure shows the error, waits two seconds and then starts initialization again through
 * DataInitRunnable.
 */
package com.lanvator.view;

import com.lanvator.cartoon.listener.TaskCallback;
import com.lanvator.imaging.AppPreferences;

class DataInitCallback implements TaskCallback {
	final DataInitRunnable parent;

	DataInitCallback(DataInitRunnable r) {
		parent = r;
	}

	public void onProgress(long maxValue) {
		parent.activity.handler.post(new InitMaxRunnable(this, maxValue));
	}

	public void onFinish(final long progress) {
		parent.activity.handler.post(new InitProgressRunnable(this, progress));
	}

	public void onResult(boolean result) {
		// Only a true result clears the after-upgrade sync flag. A false result still posts
		// InitDoneRunnable, so the download starts in both cases.
		if (result == true) {
			AppPreferences.open(parent.activity).edit()
					.setAfterUpgradeSynchroState(false).save();
		}
		parent.activity.handler.post(new InitDoneRunnable(this));
	}

	public void onError(Exception ex) {
		parent.activity.handler.post(new InitFailedRunnable(this));
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}
		parent.run();
	}
}
