/*
 * Runs on the UI thread after a failed video download: it hides the progress bar, shows the
 * refresh button and shows the network error text.
 */
package com.lanvator.views;

import android.view.View;

import com.lanvator.view.R;

class DownloadErrorRunnable2 implements Runnable {
	final DownloadRunnable owner;

	DownloadErrorRunnable2(DownloadRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.progressBar.setVisibility(View.GONE);
		owner.owner.refreshButton.setVisibility(View.VISIBLE);
		owner.owner.progressText.setText(R.string.player_network_error);
	}

}
