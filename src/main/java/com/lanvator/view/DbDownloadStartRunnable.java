/*
 * Shows StartActivity's status text and progress bar for a new download round, sized to the
 * current totalFiles.
 */
package com.lanvator.view;

import android.view.View;

class DbDownloadStartRunnable implements Runnable {
	final DbDownloadCallback parent;

	DbDownloadStartRunnable(DbDownloadCallback r) {
		parent = r;
	}
	public void run() {
		parent.parent.activity.statusText.setVisibility(View.VISIBLE);
		// downloadedCount is raised before printing, so with totalFiles 10 the first round reads
		// 1(0/10). Each later onProgress call adds one.
		parent.parent.activity.statusText.setText(
				parent.parent.activity.getString(R.string.start_database_downloading) + 
				(++parent.parent.activity.downloadedCount) + "(0/"+parent.parent.activity.totalFiles+")");
		parent.parent.activity.progressBar.setVisibility(View.VISIBLE);
		parent.parent.activity.progressBar.setMax(parent.parent.activity.totalFiles);
		parent.parent.activity.progressBar.setProgress(0);
	}
}
