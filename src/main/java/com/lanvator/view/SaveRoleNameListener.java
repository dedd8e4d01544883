/*
 * Save-button handler of the role-name dialog. It reads the entered name into activity.roleKey and
 * rejects an empty name with a toast; otherwise it starts the save, closes the dialog and shows a
 * saving spinner.
 */
package com.lanvator.view;

import android.view.View;

import com.lanvator.widgets.LoadingDialog;
import com.lanvator.widgets.ToastHelper;

class SaveRoleNameListener implements View.OnClickListener {
    final NameDialogClickListener parent;

    SaveRoleNameListener(NameDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.roleKey = parent.activity.roleSource.nameEdit.getText().toString();
        // Only the exact empty string is rejected; a name of spaces is not empty, so it passes.
        if (parent.activity.roleKey.equals("")) {
            ToastHelper.showToast(parent.activity, R.string.rolename_is_not_null);
            return;
        }
        parent.activity.saveRole(parent.activity.roleKey);
        parent.activity.roleSource.dismiss();
        LoadingDialog.show(parent.activity, parent.activity.getString(R.string.play_shot_saving));
    }
}
