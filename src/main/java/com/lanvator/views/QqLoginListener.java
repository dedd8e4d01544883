/*
 * Handles the SDK login callback for the login screen. A null response is ignored. Otherwise the
 * JSON's ret must be 0, and then the open id, access token and expiry go to the activity's SDK
 * client, the open id is kept on the activity, and a user-info request is started with the
 * activity's userInfoListener. Errors and cancels do nothing.
 */
package com.lanvator.views;

import android.util.Log;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqLoginListener implements IUiListener {
	final LoginActivity activity;

	QqLoginListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void onError(UiError e) {
	}

	@Override
	public void onComplete(Object response) {
		System.out.println("有数据返回..");
		if (null == response) {
			return;
		}
		try {
			JSONObject jsonResponse = (JSONObject) response;
			int ret = jsonResponse.getInt("ret");
			System.out.println("ret=" + ret);
			if (ret == 0) {
				Toast.makeText(activity, "登录成功", Toast.LENGTH_LONG).show();

				String openID = jsonResponse.getString("openid");
				String accessToken = jsonResponse.getString("access_token");
				String expires = jsonResponse.getString("expires_in");

				activity.tencent.setOpenId(openID);
				activity.tencent.setAccessToken(accessToken, expires);
				activity.qqOpenId = openID;
				Log.e("=============openIDStr:", activity.qqOpenId);
				System.out.println("开始获取用户信息");

				activity.userInfo = new UserInfo(activity,
						activity.tencent.getQQToken());
				activity.userInfo
						.getUserInfo(activity.userInfoListener);
			}
		} catch (Exception e) {
			// A missing key, or a response that is not a JSONObject, lands here; it is logged and
			// a long toast is shown.
			Log.e("QqLoginListener", "QQ login response handling failed", e);
			Toast.makeText(activity, "登录失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCancel() {
	}
}
