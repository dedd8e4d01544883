/*
 * Renews the shared session by logging in again, hands the outcome to a callback and keeps a copy
 * of the secret in sessionToken.
 */
package com.lanvator.task;

import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.imaging.UserSession;
import com.lanvator.listener.VarargsCallback;
import com.lanvator.model.UserInfo2;

import java.io.IOException;

import org.json.JSONException;

/**
 * Base for tasks that keep the session token and can log in again to renew it.
 * 
 */
public abstract class SessionTask {
	/**
	 * Copied from UserSession.userSecret at construction and refreshed only by a successful
	 * callWithSession.
	 */
	protected String sessionToken;

	public SessionTask() {
		sessionToken = UserSession.userSecret;
	}

	/**
	 * The callback gets the login ApiResponse whether or not it succeeded, so it must check the
	 * code itself; a guest (userType -1) uses the tourist login.
	 */
	protected void callWithSession(VarargsCallback command) throws IOException, JSONException {
		if (UserSession.userType == -1) {
			ApiResponse response = CartoonApi.touristLogin(com.lanvator.cartoon.digest.Crypto.encode(UserSession.deviceId));
			if (response.getCode() == 200) {
				UserSession.userSecret = response.getEntities();
				sessionToken = UserSession.userSecret;
				command.dispatch(response);
			} else {
				command.dispatch(response);
			}

		} else {
			// With no saved email or password, no request is made and the callback gets an array
			// holding one null.
			if (UserSession.email == null || UserSession.password == null) {
				command.dispatch(new Object[] { null });
				return;
			}
			ApiResponse response = CartoonApi.login(
					com.lanvator.cartoon.digest.Crypto.encode(UserSession.email),
					com.lanvator.cartoon.digest.Crypto.encode(UserSession.password));
			if (response.getCode() == 200) {
				UserInfo2 u = UserInfo2.fromJson(response.getEntities());
				UserSession.userSecret = u.getUserSecret();
				sessionToken = UserSession.userSecret;
				command.dispatch(response);
			} else {
				command.dispatch(response);
			}
		}
	}
}
