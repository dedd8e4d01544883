/*
 * Back-key interceptor for a LoadingDialog that cancels the stored ShotTask unless it has already
 * finished.
 */
package com.lanvator.views;

import android.os.AsyncTask;

import com.lanvator.widgets.LoadingDialog;

class CancelTaskCallback implements LoadingDialog.BackKeyInterceptor {
	
	final MultiMediaActivity.ShotTask task;
	
	CancelTaskCallback(MultiMediaActivity.ShotTask task) {
		this.task = task;
	}

	@Override
	public boolean onBackKey() {
		if (task.getStatus() != AsyncTask.Status.FINISHED) {
			// Passing true lets cancel interrupt a task that is still running.
			task.cancel(true);
		}
		return false;
	}
}
