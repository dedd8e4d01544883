package com.lanvator.views;

import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

/**
 * Shows a network error dialog when the animation status fetch fails.
 */
class ShowNetworkErrorOnFailTask implements Runnable {
    final FetchAnimationTask task;

    ShowNetworkErrorOnFailTask(FetchAnimationTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Does not dismiss LoadingDialog, unlike ShowNetworkErrorTask; only the error message is
        // shown.
        StaticMessageDialog.show(task.activity, task.activity.getString(R.string.player_network_error));
    }
}
