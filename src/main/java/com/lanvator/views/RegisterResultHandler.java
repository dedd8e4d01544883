/*
 * Handles registration results for the login screen. On 200 it copies the registrar's current
 * user's email and password into UserSession when a user is present. On both 200 and 202 it then
 * logs in with the activity's qqEmail and qqPassword. Other known codes show a toast.
 */
package com.lanvator.views;

import android.os.Handler;
import android.os.Message;

import com.lanvator.imaging.UserSession;
import com.lanvator.view.R;
import com.lanvator.widgets.ToastHelper;

class RegisterResultHandler extends Handler {
	final LoginActivity activity;

	RegisterResultHandler(LoginActivity loginActivity) {
		super();
		activity = loginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 200:
				if (!(activity.qqRegistrar.getCurrentUser() == null)) {
					UserSession.email = activity.qqRegistrar
							.getCurrentUser().getEmail();
					UserSession.password = activity.qqRegistrar
							.getCurrentUser().getPassword();
				}
				activity.loginRequest.login(activity.qqEmail, activity.qqPassword);
				break;
			// Code 202 also leads to a login, but without updating the session first.
			case 202:
				activity.loginRequest.login(activity.qqEmail, activity.qqPassword);
				break;
			case 203:
				ToastHelper.showToast(activity.getApplicationContext(),
						R.string.register_txt_email_or_password_format_error);
				break;
			// Codes 400 and 401 both show the network-error message.
			case 400:
				ToastHelper.showToast(activity.getApplicationContext(),
						R.string.common_network_exception);
				break;
			case 401:
				ToastHelper.showToast(activity.getApplicationContext(),
						R.string.common_network_exception);
				break;
			case 402:
				ToastHelper.showToast(activity.getApplicationContext(),
						R.string.common_json_exception);
				break;
			default:
				break;
		}
	}
}
