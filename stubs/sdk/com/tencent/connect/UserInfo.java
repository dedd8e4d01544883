/*
 * Stand-in for com.tencent.connect.UserInfo of Tencent's QQ open SDK (not served by any registry):
 * getUserInfo answers with the nickname and gender of the user signed in through the Tencent
 * stand-in ({"ret":0,"nickname":..,"gender":..}) when the token is that user's valid session,
 * otherwise with an error. Answers arrive on the main looper.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo
{
	private final QQToken token;

	public UserInfo(Context context, QQToken token)
	{
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener)
	{
		final JSONObject answer = Tencent.userInfoOf(token);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (answer == null)
				{
					listener.onError(new UiError());
				}
				else
				{
					listener.onComplete(answer);
				}
			}
		});
	}
}
