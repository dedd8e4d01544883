/*
 * Turns sync progress into main-thread UI steps for StartActivity: onProgress records the file
 * total and starts a download round, onFinish reports progress, and onResult leads on to
 * navigation.
 */
package com.lanvator.view;

import com.lanvator.cartoon.listener.DataCallback;

class DbDownloadCallback implements DataCallback {
	final DbDownloadRunnable parent;

	DbDownloadCallback(DbDownloadRunnable r) {
		parent = r;
	}

	@Override
	public void onProgress(long maxValue) {
		// Written on the callback thread before posting, so DbDownloadStartRunnable reads the new
		// total.
		parent.activity.totalFiles = (int) maxValue;
		parent.activity.handler.post(new DbDownloadStartRunnable(this));
	}

	@Override
	public void onFinish(long progress) {
		parent.activity.handler.post(new DbDownloadProgressRunnable(this, progress));
	}

	@Override
	public void onResult(Object result) {
		parent.activity.handler.post(new DbDownloadDoneRunnable(this));
	}
}
