/*
 * Handles a posted result: it closes the loading dialog, then for action 0 shows the shot list,
 * switching to page 1 if page 0 is open, and otherwise shows a network error dialog. In both cases
 * ReloadRunnable runs a second later.
 */
package com.lanvator.views;

import com.lanvator.view.R;
import com.lanvator.widgets.LoadingDialog;
import com.lanvator.widgets.StaticMessageDialog;

class ResultRunnable implements Runnable {
    final ResultCallbackListener listener;
    final Object[] args;

    ResultRunnable(ResultCallbackListener listener, Object[] args) {
        this.listener = listener;
        this.args = args;
    }

    @Override
    public void run() {
        LoadingDialog.dismiss();
        // args[0] must be present and print as an integer, or parseInt throws on the handler
        // thread.
        int actionType = Integer.parseInt(args[0].toString());
        if (actionType == 0) {
            // 显示Shot列表
            if (listener.activity.currentPage == 0) {
                listener.activity.switchPage(1);
            } else {
                listener.activity.shotListFragment.refresh();
            }
        } else {
            StaticMessageDialog
                    .show(listener.activity,
                            listener.activity.getString(R.string.common_network_exception));
        }

        listener.activity.handler.postDelayed(new ReloadRunnable(this), 1000);
    }
}
