/*
 * Posted by ResponseHandler for response codes other than 200 and 202. It first ends the header
 * and footer refresh states, then shows a dialog whose two buttons lead to RetryConfirmListener
 * and FinishDialogListener.
 */
package com.lanvator.views;

import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

/**
 * Shows a retry dialog when the network connection fails.
 * Offers "Retry Now" and "Retry Later" options.
 */
class RetryDialogTask implements Runnable {
    final ResponseHandler handler;

    RetryDialogTask(ResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Without a refreshView the task does nothing, and no dialog appears.
        if (handler.activity.refreshView != null) {
            handler.activity.refreshView.onHeaderRefreshComplete();
            handler.activity.refreshView.onFooterRefreshComplete();
            // The title is null. Both listeners get this task so they can reach the activity
            // through handler.
            StaticMessageDialog.show(handler.activity, null,
                    handler.activity.getString(R.string.net_connect_failed_prompt),
                    handler.activity.getString(R.string.retry_now),
                    handler.activity.getString(R.string.retry_later),
                    new RetryConfirmListener(this),
                    new FinishDialogListener(this));
        }
    }
}
