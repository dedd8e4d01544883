/*
 * Once the SDK returns the user's profile, stores the nickname on the login activity and registers
 * an account through qqRegistrar, using an email built from the open id that the login step saved.
 */
package com.lanvator.views;

import com.lanvator.imaging.UserSession;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqUserInfoListener implements IUiListener {
	final LoginActivity activity;

	QqUserInfoListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void onError(UiError e) {
	}

	@Override
	public void onComplete(Object response) {
		if (null == response) {
			return;
		}
		try {
			JSONObject jsonResponse = (JSONObject) response;
			// Reading ret and gender throws when either key is missing, and that skips
			// registration.
			jsonResponse.getInt("ret");
			System.out.println("json=" + String.valueOf(jsonResponse));
			String nickName = jsonResponse.getString("nickname");
			jsonResponse.getString("gender");
			activity.qqNickname = nickName;
			String clientID = UserSession.deviceId;
			if (clientID == null) {
				clientID = "";
			}
			activity.qqEmail = activity.qqOpenId + "@openid.com";
			activity.qqRegistrar.registerQqAccount(activity.qqEmail, activity.qqPassword, clientID, activity.qqNickname);
		} catch (Exception e) {
		}
	}

	@Override
	public void onCancel() {
	}

}
