package com.lanvator.views;

import android.view.View;

import com.lanvator.view.R;

/**
 * Runs when the download fails or prepareAndPlay throws after it: it hides progress, shows refresh
 * and shows the network error.
 */
class DownloadErrorDisplayRunnable implements Runnable {
	
	final VideoDownloadTask task;
	
	DownloadErrorDisplayRunnable(VideoDownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.activity.progressBar.setVisibility(View.GONE);
		task.owner.activity.refreshButton.setVisibility(View.VISIBLE);
		task.owner.activity.progressText.setText(R.string.player_network_error);
	}
}
