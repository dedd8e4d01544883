/*
 * Closes the loading dialog on the scene upload path and sends message 207, which PlayHandler
 * answers with the retry-or-cancel dialog.
 */
package com.lanvator.views;

import com.lanvator.widgets.LoadingDialog;

class SceneFailedRetry implements Runnable {
    final SceneFailedNotifier parent;

    SceneFailedRetry(final SceneFailedNotifier parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        LoadingDialog.dismiss();
        parent.holder.fragment.uiHandler.sendMessage(parent.holder.fragment.uiHandler.obtainMessage(207));
    }
}
