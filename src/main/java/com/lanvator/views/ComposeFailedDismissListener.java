/*
 * Negative button of the dialog that PlayActivityHandler shows for code 207: pressing it only
 * dismisses the dialog and starts no other action.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog;

class ComposeFailedDismissListener implements StaticMessageDialog.OnButtonClickListener {
    final PlayActivityHandler handler;

    ComposeFailedDismissListener(PlayActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onButtonClick(AlertDialog dialog, View view) {
        dialog.dismiss();
    }
}
