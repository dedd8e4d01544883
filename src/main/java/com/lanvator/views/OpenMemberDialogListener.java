/*
 * Confirm-button listener for the members-only prompt. It dismisses the dialog, then lets the
 * fragment choose between the payment screen and the login-or-register prompt.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog;

class OpenMemberDialogListener implements
        StaticMessageDialog.OnButtonClickListener {
    final SelectionListFragment2 fragment;

    OpenMemberDialogListener(SelectionListFragment2 fragment) {
        this.fragment = fragment;
    }

    public void onButtonClick(AlertDialog dialog, View button) {
        dialog.dismiss();
        fragment.openPaymentOrLogin();
    }
}
