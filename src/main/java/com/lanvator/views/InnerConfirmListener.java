package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog;

/**
 * Static message dialog callback that dismisses the dialog
 * and triggers navigation back when the confirmation button is clicked.
 */
class InnerConfirmListener implements StaticMessageDialog.OnButtonClickListener {
    final OneKeyMakeActivity.ListLoadTask task;

    InnerConfirmListener(OneKeyMakeActivity.ListLoadTask task) {
        this.task = task;
    }

    @Override
    public void onButtonClick(AlertDialog dialog, View v) {
        // Same order as ConfirmSaveListener: dismiss first, then navigate back passing the clicked
        // view.
        dialog.dismiss();
        task.activity.onNavigateBack(v);
    }
}
