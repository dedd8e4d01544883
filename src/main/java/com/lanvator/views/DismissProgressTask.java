package com.lanvator.views;

import com.lanvator.widgets.DialogManager;

/**
 * Dismisses the progress indicator on the UI thread.
 */
class DismissProgressTask implements Runnable {
    final OneKeyMakeActivity activity;

    DismissProgressTask(OneKeyMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Uses DialogManager's static dismiss, not the LoadingDialog call used by
        // DismissLoadingTask.
        DialogManager.dismiss();
    }
}
