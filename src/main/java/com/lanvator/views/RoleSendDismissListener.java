/*
 * Click listener that puts sender "0" and RId "0" on the supplied intent, dismisses the login
 * dialog, then starts the intent with a left-push transition; RoleSendListener differs only in its
 * sender value.
 */
package com.lanvator.views;

import android.content.Intent;
import android.view.View;

import com.lanvator.cartoon.dialog.LoginDialog;
import com.lanvator.view.R;

class RoleSendDismissListener implements View.OnClickListener {
    final MyRoleActivity activity;
    final Intent intent;
    final LoginDialog dialogLogin;

    RoleSendDismissListener(MyRoleActivity activity, Intent intent, LoginDialog dialogLogin) {
        this.activity = activity;
        this.intent = intent;
        this.dialogLogin = dialogLogin;
    }

    @Override
    public void onClick(View v) {
        intent.putExtra("sender", "0");
        intent.putExtra("RId", "0");
        dialogLogin.dismiss();
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
