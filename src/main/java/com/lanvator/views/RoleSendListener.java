/*
 * Click listener that puts sender "1" and RId "0" on the supplied intent, dismisses the login
 * dialog and starts the intent with a left-push animation; RoleSendDismissListener does the same
 * with sender "0".
 */
package com.lanvator.views;

import android.content.Intent;
import android.view.View;

import com.lanvator.cartoon.dialog.LoginDialog;
import com.lanvator.view.R;

class RoleSendListener implements View.OnClickListener {
    final MyRoleActivity activity;
    final Intent intent;
    final LoginDialog dialogLogin;

    RoleSendListener(MyRoleActivity activity, Intent intent, LoginDialog dialogLogin) {
        this.activity = activity;
        this.intent = intent;
        this.dialogLogin = dialogLogin;
    }

    @Override
    public void onClick(View v) {
        intent.putExtra("sender", "1");
        intent.putExtra("RId", "0");
        dialogLogin.dismiss();
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
