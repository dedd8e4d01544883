/*
 * Posted by AnimationFetchCallback when the data is null, empty or not an AnimationInfo. It closes
 * the loading dialog before showing the error message dialog, so the two are not on screen
 * together.
 */
package com.lanvator.views;

import com.lanvator.view.R;
import com.lanvator.widgets.LoadingDialog;
import com.lanvator.widgets.StaticMessageDialog;

/**
 * Dismisses the loading dialog and shows the network error message.
 */
class ShowNetworkErrorTask implements Runnable {
    final AnimationFetchCallback callback;

    ShowNetworkErrorTask(AnimationFetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LoadingDialog.dismiss();
        StaticMessageDialog.show(callback.activity, callback.activity.getString(R.string.player_network_error));
    }
}
