/*
 * A dialog button handler that closes the dialog without calling its RetryHost, unlike
 * DismissThenRetryListener, which also retries after closing.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog;

class DismissOnlyListener implements StaticMessageDialog.OnButtonClickListener {
    final RetryHost target;

    DismissOnlyListener(RetryHost target) {
        this.target = target;
    }

    @Override
    public void onButtonClick(AlertDialog dialog, View v) {
        dialog.dismiss();
    }
}
