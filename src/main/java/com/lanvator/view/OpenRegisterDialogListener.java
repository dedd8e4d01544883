/*
 * Button handler for a message dialog that closes the dialog and starts the registration screen
 * with a push-left slide transition.
 */
package com.lanvator.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lanvator.views.RegisterActivity;
import com.lanvator.widgets.StaticMessageDialog;

class OpenRegisterDialogListener implements StaticMessageDialog.OnButtonClickListener {
    final CreateRoleActivity activity;

    OpenRegisterDialogListener(CreateRoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(AlertDialog dialog, View view) {
        dialog.dismiss();
        Intent registerIntent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(registerIntent);
        // Called right after startActivity, so the custom enter and exit animations replace the
        // default transition for this launch.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
