/*
 * Opens a fresh role-name dialog and fills it with the current role's name while the role is not
 * yet saved. It then wires the save and cancel buttons to listeners that reach the dialog through
 * activity.roleSource.
 */
package com.lanvator.view;

import android.view.View;

import com.lanvator.cartoon.dialog.RoleNameDialog;

class NameDialogClickListener implements View.OnClickListener {
    final CreateRoleActivity activity;

    NameDialogClickListener(CreateRoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A new dialog is built on every click and replaces the one stored by an earlier click.
        activity.roleSource = new RoleNameDialog(activity, R.style.MyDialog);
        if (!activity.roleSource.isShowing()) {
            activity.roleSource.show();
            if (!activity.isSave) {
                activity.roleSource.nameEdit.setText(CreateRoleActivity.currentRole.getName());
            }
            // Both button listeners read the dialog back from activity.roleSource rather than
            // holding their own reference.
            activity.roleSource.saveButton.setOnClickListener(new SaveRoleNameListener(this));
            activity.roleSource.cancelButton.setOnClickListener(new DismissDialogListener(this));
        }
    }
}
