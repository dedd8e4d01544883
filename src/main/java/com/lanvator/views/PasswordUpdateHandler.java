package com.lanvator.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.imaging.UserSession;
import com.lanvator.view.R;
import com.lanvator.widgets.LoadingDialog;
import com.lanvator.widgets.ToastHelper;

class PasswordUpdateHandler extends Handler {
	final ModifyPasswordActivity activity;

	PasswordUpdateHandler(ModifyPasswordActivity modifyPasswordActivity) {
		super();
		activity = modifyPasswordActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The new password (held encrypted, as the prefs keep it) replaces the stored one, so the
		// next silent login uses it.
		UserSession.password = Crypto.decrypt(activity.newPasswordText);
		activity.getSharedPreferences("lanvator", Context.MODE_PRIVATE).edit()
				.putString("password", activity.newPasswordText).commit();
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
		ToastHelper.showToast(activity,
				R.string.password_update_success);
		LoadingDialog.dismiss();
		super.handleMessage(msg);
	}
}
