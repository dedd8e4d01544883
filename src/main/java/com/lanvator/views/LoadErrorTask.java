/*
 * Posted through the fragment's handler when loading the video throws; it hides the spinner, shows
 * the refresh button and sets the network error text.
 */
package com.lanvator.views;

import android.view.View;

import com.lanvator.view.R;

class LoadErrorTask implements Runnable {
	
	private final VideoLoadTask owner;
	
	LoadErrorTask(VideoLoadTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.fragment.progressBar.setVisibility(View.GONE);
		owner.fragment.refreshButton.setVisibility(View.VISIBLE);
		owner.fragment.progressText.setText(R.string.player_network_error);
	}
}
