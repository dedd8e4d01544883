/*
 * A Runnable for posting to a handler; when run, it opens a message dialog with the player network
 * error string over the make activity.
 */
package com.lanvator.views;

import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

/**
 * Shows the network error message dialog.
 */
class ShowErrorToastTask implements Runnable {
    final OneKeyMakeActivity activity;

    ShowErrorToastTask(OneKeyMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StaticMessageDialog.show(activity, activity.getString(R.string.player_network_error));
    }
}
