/*
 * Retry button of the save-failed dialog shown for code 208: it dismisses the dialog and calls the
 * activity's confirmSaveShot, the same step as the compose-failed retry.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog;

class SaveFailedRetryListener implements StaticMessageDialog.OnButtonClickListener {
    final PlayActivityHandler handler;

    SaveFailedRetryListener(PlayActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onButtonClick(AlertDialog dialog, View view) {
        dialog.dismiss();
        handler.activity.confirmSaveShot();
    }
}
