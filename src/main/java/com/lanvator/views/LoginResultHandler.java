/*
 * Turns login result codes into outcomes on the main thread. On 200, the returned user record is
 * written to the activity's preferences, with the password passed through Crypto.encrypt, and is
 * also copied in plain form into the static UserSession fields; the activity then saves its
 * credentials and closes. Each known failure code shows its own toast and unknown codes show none.
 * After any code other than 200, the login button's label is reset.
 */
package com.lanvator.views;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.model.UserInfo2;
import com.lanvator.imaging.UserSession;
import com.lanvator.view.R;
import com.lanvator.widgets.ToastHelper;

class LoginResultHandler extends Handler {
	final LoginActivity activity;

	LoginResultHandler(LoginActivity loginActivity) {
		super();
		activity = loginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 200:
				UserInfo2 userInfo = (UserInfo2) msg.obj;
				// commit writes synchronously, so the stored values exist before the activity
				// closes.
				SharedPreferences.Editor editor = activity.prefs.edit();
				editor.putInt("user_id", userInfo.getId()).
					   putString("email", userInfo.getEmail()).
					   putString("password", Crypto.encrypt(userInfo.getPassword())).
					   putInt("user_type", userInfo.getUserType()).
					   putString("stop_date", userInfo.getStopDate()).
					   putString("stop_time", userInfo.getStopTime()).
					   putString("nickname", userInfo.getNickName()).
					   commit();
				
				//set UserSession
				UserSession.userId = userInfo.getId();
				UserSession.email = userInfo.getEmail();
				// userSecret goes only into the session and is not written to preferences.
				UserSession.userSecret = userInfo.getUserSecret();
				UserSession.password = userInfo.getPassword();
				UserSession.userType = userInfo.getUserType();
				UserSession.stopDate = userInfo.getStopDate();
				UserSession.stopTime = userInfo.getStopTime();
				UserSession.nickname = userInfo.getNickName();
				
				activity.saveCredentials();
				activity.finishWithAnimation();
				// A return, not a break, so the label reset below runs only for codes other than
				// 200.
				return;
			case 202:
				ToastHelper.showToast(activity.getApplicationContext(),
						R.string.login_txt_emial_not_exists);
				break;
			case 204:
				ToastHelper.showToast(activity.getApplicationContext(),
						R.string.login_txt_password_error);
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
			case 404:
				ToastHelper.showToast(activity.getApplicationContext(),
						R.string.common_email_or_password_is_empty);
				break;
			case 405:
				ToastHelper.showToast(activity.getApplicationContext(),
						R.string.common_email_format_error);
				break;
			case 406:
				ToastHelper.showToast(activity.getApplicationContext(),
						R.string.common_wrong_password_length);
				break;
			default:
				break;
		}
		activity.loginButton.setText(R.string.login_btn_text);
	}

}
