/*
 * Cancel-button handler for the role-name dialog; it dismisses the dialog that
 * NameDialogClickListener stored on the activity.
 */
package com.lanvator.view;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final NameDialogClickListener parent;

    DismissDialogListener(NameDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.roleSource.dismiss();
    }
}
