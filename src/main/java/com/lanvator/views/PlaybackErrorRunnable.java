/*
 * Posted by VideoPlayerFragment.PlaybackThread when setting up playback throws; on the UI thread
 * it hides the progress bar, shows refresh and shows the network error.
 */
package com.lanvator.views;

import android.view.View;

import com.lanvator.view.R;

class PlaybackErrorRunnable implements Runnable {
	final VideoPlayerFragment.PlaybackThread owner;

	PlaybackErrorRunnable(VideoPlayerFragment.PlaybackThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.fragment.progressBar.setVisibility(View.GONE);
		owner.fragment.refreshButton.setVisibility(View.VISIBLE);
		owner.fragment.progressText.setText(R.string.player_network_error);
	}

}
