/*
 * Handles the retry-now button of the dialog that RetryDialogTask builds. It closes the dialog and
 * calls loadData on the activity, reached through the task's ResponseHandler.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog;

/**
 * Retry dialog callback that triggers a data reload.
 */
class RetryConfirmListener implements StaticMessageDialog.OnButtonClickListener {
    final RetryDialogTask task;

    RetryConfirmListener(RetryDialogTask task) {
        this.task = task;
    }

    @Override
    public void onButtonClick(AlertDialog dialog, View v) {
        dialog.dismiss();
        task.handler.activity.loadData();
    }
}
