/*
 * Posted through the fragment's handler when playback setup throws; it swaps the spinner for the
 * refresh button and shows the network error text.
 */
package com.lanvator.views;

import android.view.View;

import com.lanvator.view.R;

class ShowErrorRunnable implements Runnable {
	
	private final VideoCommentFragment fragment;
	
	ShowErrorRunnable(VideoCommentFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.progressBar.setVisibility(View.GONE);
		fragment.refreshButton.setVisibility(View.VISIBLE);
		fragment.progressText.setText(R.string.player_network_error);
	}
}
