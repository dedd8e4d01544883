/*
 * Button handler for the save-success dialog that closes it, runs the activity's cleanup and
 * navigates back, passing a null view because no view started the navigation.
 */
package com.lanvator.view;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog;

class SaveSuccessDialogListener implements StaticMessageDialog.OnButtonClickListener {
    final CreateRoleHandler parent;

    SaveSuccessDialogListener(CreateRoleHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onButtonClick(AlertDialog dialog, View view) {
        dialog.dismiss();
        parent.activity.cleanupAndExit();
        parent.activity.onNavigateBack(null);
    }
}
