/*
 * Handler that reacts to save-result messages for the role-creation screen. It closes the loading
 * dialog first, then branches on the message code to show a success dialog, show a failure toast,
 * open the login screen or show a timeout toast.
 */
package com.lanvator.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanvator.views.LoginActivity;
import com.lanvator.widgets.LoadingDialog;
import com.lanvator.widgets.StaticMessageDialog;
import com.lanvator.widgets.ToastHelper;

class CreateRoleHandler extends Handler {
    final CreateRoleActivity activity;

    CreateRoleHandler(CreateRoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissed before the switch, so the saving spinner closes for every code, including
        // unhandled ones.
        LoadingDialog.dismiss();
        switch (msg.what) {
            case 201:
                // Set before the dialog is shown, so it is updated even when the activity is
                // finishing.
                activity.firstLoad = true;
                // The dialog and the failure toast below are skipped once the activity is
                // finishing.
                if (!activity.isFinishing()) {
                    StaticMessageDialog.show(activity, activity.getString(R.string.dialog_role_save_success), new SaveSuccessDialogListener(this));
                }
                break;
            case 202:
                if (!activity.isFinishing()) {
                    ToastHelper.showToast(activity, activity.getString(R.string.role_save_failed));
                }
                break;
            case 204:
                activity.startActivity(new Intent(activity, LoginActivity.class));
                break;
            case 308:
                ToastHelper.showToast(activity, activity.getString(R.string.play_login_timeout));
                break;
            default:
                break;
        }
    }
}
