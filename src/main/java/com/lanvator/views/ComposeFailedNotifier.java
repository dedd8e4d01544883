/*
 * Shows the upload-failed text in the loading dialog, then queues ComposeFailedRetry on the
 * fragment's uiHandler to run 2.5 seconds later.
 */
package com.lanvator.views;

import com.lanvator.view.R;
import com.lanvator.widgets.LoadingDialog;

class ComposeFailedNotifier implements Runnable {
    final EditFragment.ArgsDownloadTask holder;

    ComposeFailedNotifier(final EditFragment.ArgsDownloadTask holder) {
        this.holder = holder;
    }

    public void run() {
        try {
            LoadingDialog.setMessage(holder.fragment.getString(R.string.play_upload_failed));
            // An exception stops the chain: with no retry posted, message 207 is never sent.
            holder.fragment.uiHandler.postDelayed(new ComposeFailedRetry(this), 2500);
        } catch (final Exception ignored) {
        }
    }
}
