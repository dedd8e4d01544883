package com.lanvator.views;

import android.view.View;

import com.lanvator.view.R;

/**
 * Shows an error state in the activity UI when download fails.
 */
class PlayerShowErrorTask implements Runnable {
    final PlayerDownloadTask task;

    PlayerShowErrorTask(PlayerDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Posted through the activity handler because the download task runs off the UI thread.
        task.activity.progressBar.setVisibility(View.GONE);
        task.activity.refreshButton.setVisibility(View.VISIBLE);
        task.activity.progressText.setText(R.string.player_network_error);
    }
}
