/*
 * Puts the player activity's download area into its failed state for a PlayerThread: the progress
 * bar is hidden, the refresh button is shown and progressText holds the network error text.
 */
package com.lanvator.views;

import android.view.View;

import com.lanvator.view.R;

/**
 * Updates the UI to show an error state.
 */
class InnerPlayerShowErrorTask implements Runnable {
    final OneKeyMakePlayer.PlayerThread thread;

    InnerPlayerShowErrorTask(OneKeyMakePlayer.PlayerThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.progressBar.setVisibility(View.GONE);
        thread.activity.refreshButton.setVisibility(View.VISIBLE);
        thread.activity.progressText.setText(R.string.player_network_error);
    }
}
