/*
 * A dialog button handler that closes the dialog and then runs the activity's back navigation,
 * passing the clicked view along.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog;

class ConfirmSaveListener implements StaticMessageDialog.OnButtonClickListener {
    final OneKeyMakeActivity activity;

    ConfirmSaveListener(OneKeyMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(AlertDialog dialog, View v) {
        dialog.dismiss();
        activity.onNavigateBack(v);
    }
}
