/*
 * Runs 2.5 s after PlayActivityHandler shows the upload-failed text for code 218: it closes the
 * loading dialog and sends code 208, which opens the save-failed dialog.
 */
package com.lanvator.views;

import com.lanvator.widgets.LoadingDialog;

class DelayedSaveFailRunnable implements Runnable {
    final PlayActivityHandler handler;

    DelayedSaveFailRunnable(PlayActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        LoadingDialog.dismiss();
        handler.activity.handler.sendMessage(handler.activity.handler
                .obtainMessage(208));
    }
}
