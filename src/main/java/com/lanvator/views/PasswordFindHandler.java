/*
 * Drives the recovery flow by message code: each success code builds the next step fragment from
 * data the previous step stored and swaps it into the container, while error codes only show a
 * toast and leave the current step on screen. Codes not listed here are ignored.
 */
package com.lanvator.views;

import android.os.Handler;
import android.os.Message;

import com.lanvator.view.R;
import com.lanvator.widgets.ToastHelper;

/**
 * Turns AccountManager's codes into the recovery steps: 202 code mailed (step 2), 203 code right
 * (step 3), 204 password set (close); the others are messages.
 */
class PasswordFindHandler extends Handler {
	final PasswordFindFragmentActivity activity;

	PasswordFindHandler(PasswordFindFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 202:
			// Reads account from the first fragment, which PasswordFindFragment.onClick set before
			// it called validate.
			activity.secondFragment = new PasswordStepTwoFragment(activity.passwordFindLoader,
					activity.passwordFindFragment.account);
			activity.getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, activity.secondFragment).commit();
			break;
		case 203:
			// Step two's account and code fields were filled by its onClick, so step three
			// receives the pair it must send with the new password.
			activity.thirdFragment = new PasswordStepThreeFragment(activity.passwordFindLoader,
					activity.secondFragment.account, activity.secondFragment.code);
			activity.getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, activity.thirdFragment).commit();
			break;
		case 204:
			ToastHelper.showToast(activity, R.string.password_find_success);
			activity.finish();
			// Applies the push-right pair after finish so the closing screen animates out.
			activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			break;
		case 205:
			ToastHelper.showToast(activity, R.string.password_find_account_unknown);
			break;
		case 206:
			ToastHelper.showToast(activity, R.string.password_find_code_error);
			break;
		case 403:
			ToastHelper.showToast(activity, R.string.password_find_account_empty);
			break;
		case 405:
			ToastHelper.showToast(activity, R.string.common_email_format_error);
			break;
		case 406:
			ToastHelper.showToast(activity, R.string.common_wrong_password_length);
			break;
		case 407:
			ToastHelper.showToast(activity, R.string.register_txt_wrong_repeat_password);
			break;
		case 408:
		// Both codes share one case; 408 picks the empty-code text, 409 the same error text as
		// 206.
		case 409:
			ToastHelper.showToast(activity, msg.what == 408 ? R.string.password_find_code_empty
					: R.string.password_find_code_error);
			break;
		case 410:
			ToastHelper.showToast(activity, R.string.password_find_password_empty);
			break;
		case 411:
			ToastHelper.showToast(activity, R.string.password_find_confirm_empty);
			break;
		case 400:
		case 401:
			ToastHelper.showToast(activity, R.string.common_network_exception);
			break;
		case 402:
			ToastHelper.showToast(activity, R.string.common_json_exception);
			break;
		}
	}
}
