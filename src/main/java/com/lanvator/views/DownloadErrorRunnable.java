package com.lanvator.views;

import android.view.View;

import com.lanvator.view.R;

/**
 * Same display as DownloadErrorDisplayRunnable, used when the download call itself throws or the
 * downloaded video will not play.
 */
class DownloadErrorRunnable implements Runnable {
	
	final VideoDownloadRunnable owner;
	
	DownloadErrorRunnable(VideoDownloadRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.progressBar.setVisibility(View.GONE);
		owner.activity.refreshButton.setVisibility(View.VISIBLE);
		owner.activity.progressText.setText(R.string.player_network_error);
	}
}
