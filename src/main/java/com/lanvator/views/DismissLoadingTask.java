package com.lanvator.views;

import com.lanvator.widgets.LoadingDialog;

/**
 * Dismisses the loading dialog on the UI thread.
 */
class DismissLoadingTask implements Runnable {
    final OneKeyMakeActivity activity;

    DismissLoadingTask(OneKeyMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dismiss call is static and does not depend on the held activity.
        LoadingDialog.dismiss();
    }
}
