/*
 * Closes the loading dialog and sends message 207, the code PlayHandler answers with its
 * retry-or-cancel dialog.
 */
package com.lanvator.views;

import com.lanvator.widgets.LoadingDialog;

class ComposeFailedRetry implements Runnable {
    final ComposeFailedNotifier parent;

    ComposeFailedRetry(final ComposeFailedNotifier parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        LoadingDialog.dismiss();
        parent.holder.fragment.uiHandler.sendMessage(parent.holder.fragment.uiHandler.obtainMessage(207));
    }
}
