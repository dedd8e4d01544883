/*
 * Validates an email and password, logs in on a background thread and reports the result to an
 * Android Handler as a message code. login and register share one pending list, so a call is
 * ignored while a task is listed, and each task clears the whole list when it finishes. Both tasks
 * send the same login request. On 200 they store the parsed profile and copy its fields into
 * UserSession, and the register path also saves them to AppPreferences.
 */
package com.lanvator.task;

import android.content.Context;
import android.os.Handler;

import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.imaging.AppPreferences;
import com.lanvator.imaging.PasswordValidator;
import com.lanvator.imaging.UserSession;
import com.lanvator.listener.VarargsCallback;
import com.lanvator.model.UserInfo2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class AuthTask extends SessionTask {
	/**
	 * Each AuthTask instance reports to the handler passed to its own constructor.
	 */
	private Handler handler;

	private List<Runnable> pending = Collections.synchronizedList(new ArrayList<Runnable>());
	/**
	 * Set only by a task's 200 branch, with the entered password filled in; getProfile returns
	 * null before that.
	 */
	private UserInfo2 profile;

	public AuthTask(Handler handler) {
		this.handler = handler;
	}

	public void login(String email, String password) {
		if (pending.size() <= 0) {
			EmailLoginTask task = new EmailLoginTask(email, password);
			pending.add(task);
			new Thread(task).start();
		}
	}

	public void register(Context ctx, String email, String password) {
		if (pending.size() <= 0) {
			RegisterTask task = new RegisterTask(ctx, email, password);
			pending.add(task);
			new Thread(task).start();
		}
	}

	/**
	 * 获取用户信息
	 * 
	 * @return UserInfo2 User info
	 */
	public UserInfo2 getProfile() {
		return profile;
	}

	/**
	 * Declaring it public widens SessionTask's protected method so callers outside the package and
	 * its subclasses can use it; the behaviour is unchanged.
	 */
	@Override
	public void callWithSession(VarargsCallback callback) throws IOException, JSONException {
		super.callWithSession(callback);
	}

	private class EmailLoginTask implements Runnable {
		private String email, password;

		public EmailLoginTask(String account, String password) {
			this.email = account;
			this.password = password;
		}

		@Override
		public void run() {

			try {
				// These checks run before any network call: blank fields give 404, a bad email
				// 405, a bad password 406, and each return still clears pending in finally. A null
				// email or password throws here and ends up as 402.
				if (email.trim().equals("") || password.trim().equals("")) {
					handler.sendMessage(handler
							.obtainMessage(404));
					return;
				}
				if (!PasswordValidator.isValidEmail(email)) {
					handler.sendMessage(handler
							.obtainMessage(405));
					return;
				}
				if (!PasswordValidator.isValidPassword(password)) {
					handler.sendMessage(handler
							.obtainMessage(406));
					return;
				}

				ApiResponse response = CartoonApi.login(
						com.lanvator.cartoon.digest.Crypto.encode(email),
						com.lanvator.cartoon.digest.Crypto.encode(password));

				// The reply is handled only while pending still holds an entry; codes other than
				// 200, 202 and 204 send no message.
				if (pending.size() > 0) {
					switch (response.getCode()) {
					case 200:
						profile = UserInfo2.fromJson(response.getEntities());
						// The entered password is copied onto the parsed profile before it is sent
						// with message 200.
						profile.setPassword(password);
						UserSession.nickname = profile.getNickName();
						UserSession.userSecret = profile.getUserSecret();
						UserSession.stopDate = profile.getStopDate();
						UserSession.userType = profile.getUserType();
						handler.sendMessage(handler.obtainMessage(
								200, profile));
						break;
					case 202:
						handler.sendMessage(handler
								.obtainMessage(202));
						break;
					case 204:
						handler.sendMessage(handler
								.obtainMessage(204));
						break;
					}
				}
			} catch (ClientProtocolException e) {
				// ClientProtocolException extends IOException and must be caught before it; it
				// maps to 400, other I/O errors to 401, and JSON and any other exception to 402.
				handler.sendMessage(handler
						.obtainMessage(400));
			} catch (IOException e) {
				handler.sendMessage(handler
						.obtainMessage(401));
			} catch (JSONException e) {
				handler.sendMessage(handler
						.obtainMessage(402));
			} catch (Exception e) {
				handler.sendMessage(handler
						.obtainMessage(402));
			} finally {
				// clear() empties the list whatever it holds, reopening login and register for the
				// next call.
				pending.clear();
			}
		}
	}

	/**
	 * Runs the same checks and login as EmailLoginTask; on 200 it also writes nickname, user type
	 * and stop date to AppPreferences when a Context was given.
	 */
	private class RegisterTask implements Runnable {
		private Context context;
		private String email;
		private String password;

		public RegisterTask(Context ctx, String email, String password) {
			this.context = ctx;
			this.email = email;
			this.password = password;
		}

		@Override
		public void run() {
			try {
				if (email.trim().equals("") || password.trim().equals("")) {
					handler.sendMessage(handler
							.obtainMessage(404));
					return;
				}
				if (!PasswordValidator.isValidEmail(email)) {
					handler.sendMessage(handler
							.obtainMessage(405));
					return;
				}
				if (!PasswordValidator.isValidPassword(password)) {
					handler.sendMessage(handler
							.obtainMessage(406));
					return;
				}

				ApiResponse response = CartoonApi.login(
						com.lanvator.cartoon.digest.Crypto.encode(email),
						com.lanvator.cartoon.digest.Crypto.encode(password));
				if (pending.size() > 0) {
					switch (response.getCode()) {
					case 200:
						profile = UserInfo2.fromJson(response.getEntities());
						profile.setPassword(password);
						UserSession.nickname = profile.getNickName();
						UserSession.userSecret = profile.getUserSecret();
						UserSession.stopDate = profile.getStopDate();
						UserSession.userType = profile.getUserType();
						// A null Context skips only the preference write; UserSession and message
						// 200 are still updated.
						if (context != null) {
							AppPreferences
									.open(context)
									.edit()
									.setNickname(profile.getNickName())
									.setUserType(profile.getUserType())
									.setStopDate(profile.getStopDate()).save();
						}
						handler.sendMessage(handler.obtainMessage(
								200, profile));
						break;
					case 202:
						handler.sendMessage(handler
								.obtainMessage(202));
						break;
					case 204:
						handler.sendMessage(handler
								.obtainMessage(204));
						break;
					}
				}
			} catch (ClientProtocolException e) {
				handler.sendMessage(handler
						.obtainMessage(400));
			} catch (IOException e) {
				handler.sendMessage(handler
						.obtainMessage(401));
			} catch (JSONException e) {
				handler.sendMessage(handler
						.obtainMessage(402));
			} catch (Exception e) {
				handler.sendMessage(handler
						.obtainMessage(402));
			} finally {
				pending.clear();
			}
		}
	}
}
