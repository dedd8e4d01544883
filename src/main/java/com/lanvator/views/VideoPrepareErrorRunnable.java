package com.lanvator.views;

import android.view.View;

import com.lanvator.view.R;

/**
 * Posted when the player cannot load or prepare the video: shows the error and the retry button.
 */
class VideoPrepareErrorRunnable implements Runnable {

	private final PlayerWithCommentActivity activity;

	VideoPrepareErrorRunnable(PlayerWithCommentActivity.PrepareThread thread) {
		this.activity = thread.activity;
	}

	@Override
	public void run() {
		activity.progressBar.setVisibility(View.GONE);
		activity.refreshButton.setVisibility(View.VISIBLE);
		activity.progressText.setText(R.string.player_network_error);
	}
}
