/*
 * Posted by VideoPlayer.PlaybackThread on failure; on the UI thread it hides the progress bar,
 * shows refresh and sets the network error text.
 */
package com.lanvator.views;

import android.view.View;

import com.lanvator.view.R;

class PlayerNetworkErrorRunnable implements Runnable {
	final VideoPlayer.PlaybackThread owner;

	PlayerNetworkErrorRunnable(VideoPlayer.PlaybackThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.videoPlayer.progressBar.setVisibility(View.GONE);
		owner.videoPlayer.refreshButton.setVisibility(View.VISIBLE);
		owner.videoPlayer.progressText.setText(R.string.player_network_error);
	}

}
