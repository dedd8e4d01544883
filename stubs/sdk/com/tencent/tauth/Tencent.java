/*
 * Stand-in for com.tencent.tauth.Tencent of Tencent's QQ open SDK (not served by any registry),
 * with the members the app calls. There is no QQ client here: login answers with the identity that
 * a caller (a test or the start command) has set through setSignedInUser, in the JSON form the SDK
 * gives ({"ret":0,"openid":..,"access_token":..,"expires_in":..}); with none set it reports
 * onCancel, as the SDK does when the user backs out of the QQ screen. Answers arrive on the main
 * looper, like the SDK's.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent
{
	/** Request code of the QQ login screen. */
	public static final int REQUEST_LOGIN = 11101;

	private static String userOpenId, userAccessToken, userNickname;

	private final QQToken token = new QQToken();

	/**
	 * Sets the QQ user that the next logins sign in as (the person at the QQ screen); null openId
	 * clears it, and logins are cancelled again.
	 */
	public static void setSignedInUser(String openId, String accessToken, String nickname)
	{
		userOpenId = openId;
		userAccessToken = accessToken;
		userNickname = nickname;
	}

	/** The user-info answer for a session of openId, or null when that user is not signed in. */
	public static JSONObject userInfoOf(QQToken token)
	{
		if (userOpenId == null || !userOpenId.equals(token.getOpenId()) || !token.isSessionValid())
		{
			return null;
		}
		try
		{
			return new JSONObject().put("ret", 0).put("msg", "").put("nickname", userNickname).put("gender", "男");
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static Tencent createInstance(String appId, Context context)
	{
		return new Tencent();
	}

	public int login(Activity activity, String scope, final IUiListener listener)
	{
		final JSONObject answer = loginAnswer();
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (answer == null)
				{
					listener.onCancel();
					return;
				}
				token.setOpenId(answer.optString("openid"));
				token.setAccessToken(answer.optString("access_token"), answer.optString("expires_in"));
				listener.onComplete(answer);
			}
		});
		return 0;
	}

	private static JSONObject loginAnswer()
	{
		if (userOpenId == null)
		{
			return null;
		}
		try
		{
			return new JSONObject().put("ret", 0).put("openid", userOpenId).put("access_token", userAccessToken)
					.put("expires_in", "7776000").put("pay_token", "").put("pf", "openmobile_android");
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public void logout(Context context)
	{
		token.setOpenId(null);
		token.setAccessToken(null, "0");
	}

	public boolean isSessionValid()
	{
		return token.isSessionValid();
	}

	public void setOpenId(String openId)
	{
		token.setOpenId(openId);
	}

	public void setAccessToken(String accessToken, String expiresIn)
	{
		token.setAccessToken(accessToken, expiresIn);
	}

	public QQToken getQQToken()
	{
		return token;
	}

	/**
	 * Hands the result of the QQ login screen to listener: the answer JSON the screen put under
	 * "key_response", or cancel.
	 */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener)
	{
		if (requestCode != REQUEST_LOGIN)
		{
			return false;
		}
		String response = data == null ? null : data.getStringExtra("key_response");
		if (resultCode != Activity.RESULT_OK || response == null)
		{
			listener.onCancel();
			return true;
		}
		try
		{
			listener.onComplete(new JSONObject(response));
		}
		catch (JSONException e)
		{
			listener.onError(new UiError());
		}
		return true;
	}
}
