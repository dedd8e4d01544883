/*
 * Retry button of the dialog that PlayActivityHandler shows for code 207: it dismisses the dialog,
 * then calls confirmSaveShot on the activity reached through the handler.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog;

class ComposeFailedRetryListener implements StaticMessageDialog.OnButtonClickListener {
    final PlayActivityHandler handler;

    ComposeFailedRetryListener(PlayActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onButtonClick(AlertDialog dialog, View view) {
        dialog.dismiss();
        handler.activity.confirmSaveShot();
    }
}
