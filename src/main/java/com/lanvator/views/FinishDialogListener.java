package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog;

/**
 * Retry dialog callback that finishes the activity when "Retry Later" is chosen.
 */
class FinishDialogListener implements StaticMessageDialog.OnButtonClickListener {
    final RetryDialogTask task;

    FinishDialogListener(RetryDialogTask task) {
        this.task = task;
    }

    @Override
    public void onButtonClick(AlertDialog dialog, View v) {
        dialog.dismiss();
        // Retry Later path: closes the dialog, then finishes the activity with no reload.
        task.handler.activity.finish();
    }
}
