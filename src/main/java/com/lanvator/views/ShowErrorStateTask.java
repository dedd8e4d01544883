package com.lanvator.views;

import android.view.View;

import com.lanvator.view.R;

/**
 * Updates the activity UI to show an error state when download fails.
 */
class ShowErrorStateTask implements Runnable {
    final DownloadVideoTask task;

    ShowErrorStateTask(DownloadVideoTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Views change here, so DownloadVideoTask sends this through runOnUiThread rather than
        // calling it directly.
        task.activity.progressBar.setVisibility(View.GONE);
        task.activity.refreshButton.setVisibility(View.VISIBLE);
        task.activity.progressText.setText(R.string.player_network_error);
    }
}
