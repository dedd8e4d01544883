/*
 * Validates the change-password form and sends the request. The three inputs are copied into the
 * activity's fields and checked in order: an empty field, a new password that PasswordValidator
 * rejects, or a confirmation that differs each shows a toast and stops. Only when every check
 * passes does it show the loading dialog, encrypt the old and new passwords and the session email
 * with Crypto, and pass them to the activity's password request.
 */
package com.lanvator.views;

import android.view.View;

import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.imaging.PasswordValidator;
import com.lanvator.imaging.UserSession;
import com.lanvator.view.R;
import com.lanvator.widgets.LoadingDialog;
import com.lanvator.widgets.ToastHelper;

class PasswordSubmitClickListener implements View.OnClickListener {
	final ModifyPasswordActivity activity;

	PasswordSubmitClickListener(ModifyPasswordActivity modifyPasswordActivity) {
		activity = modifyPasswordActivity;
	}

	@Override
	public void onClick(View v) {
		activity.oldPasswordText = activity.oldPasswordInput.getText()
				.toString();
		activity.newPasswordText = activity.newPasswordInput.getText()
				.toString();
		activity.confirmPasswordText = activity.confirmPasswordInput.getText()
				.toString();
		if (activity.oldPasswordText.equals("")
				|| activity.newPasswordText.equals("")
				|| activity.confirmPasswordText.equals("")) {
			ToastHelper.showToast(activity,
					R.string.password_not_null);
		} else if (!PasswordValidator.isValidPassword(activity.newPasswordText)) {
			ToastHelper.showToast(activity,
					R.string.regexpassword);
		} else if (!activity.newPasswordText.equals(activity.confirmPasswordText)) {
			ToastHelper.showToast(activity,
					R.string.matchrepassword);
		} else {
			LoadingDialog.show(activity);
			// From here the fields hold encrypted values; PasswordUpdateHandler later reads
			// newPasswordText back and decrypts it.
			activity.oldPasswordText = Crypto.encrypt(activity.oldPasswordText);
			activity.newPasswordText = Crypto.encrypt(activity.newPasswordText);
			String email = Crypto.encrypt(UserSession.email);
			activity.passwordRequest.changePassword(email,
					activity.oldPasswordText, activity.newPasswordText);
		}
	}
}
