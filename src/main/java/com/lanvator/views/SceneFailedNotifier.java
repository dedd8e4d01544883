/*
 * Shows the upload-failed text for a DownloadTask, then queues SceneFailedRetry on the fragment's
 * uiHandler to run 2.5 seconds later.
 */
package com.lanvator.views;

import com.lanvator.view.R;
import com.lanvator.widgets.LoadingDialog;

class SceneFailedNotifier implements Runnable {
    final DownloadTask holder;

    SceneFailedNotifier(final DownloadTask holder) {
        this.holder = holder;
    }

    public void run() {
        try {
            LoadingDialog.setMessage(holder.fragment.getString(R.string.play_upload_failed));
            // An exception stops the chain, so message 207 is never sent.
            holder.fragment.uiHandler.postDelayed(new SceneFailedRetry(this), 2500);
        } catch (final Exception ignored) {
        }
    }
}
