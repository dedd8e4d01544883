/*
 * A dialog button handler that closes the dialog and then asks its RetryHost to retry.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog;

class DismissThenRetryListener implements StaticMessageDialog.OnButtonClickListener {
    final RetryHost target;

    DismissThenRetryListener(RetryHost target) {
        this.target = target;
    }

    @Override
    public void onButtonClick(AlertDialog dialog, View v) {
        dialog.dismiss();
        // The retry runs on the thread that delivered the click, after the dialog has been
        // dismissed.
        target.retry();
    }
}
