/*
 * Runs on the UI thread after a copy or download fails: it hides the progress bar, shows refresh
 * and shows the network error text.
 */
package com.lanvator.views;

import android.view.View;

import com.lanvator.view.R;

class NetworkErrorUiUpdater implements Runnable {
	final CopyVideoRunnable owner;

	NetworkErrorUiUpdater(CopyVideoRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.player.progressBar.setVisibility(View.GONE);
		owner.player.refreshButton.setVisibility(View.VISIBLE);
		owner.player.progressText.setText(R.string.player_network_error);
	}

}
