/*
 * Closes the login screen's progress dialog when any message arrives, whatever its code or
 * contents.
 */
package com.lanvator.views;

import android.os.Handler;
import android.os.Message;

class LoginDismissHandler extends Handler {
	final LoginActivity activity;

	LoginDismissHandler(LoginActivity loginActivity) {
		super();
		activity = loginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.progressDialog.dismiss();
	}

}
