package com.lanvator.task;

import android.os.Handler;

import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.imaging.UserSession;
import com.lanvator.model.UserInfo2;

import java.util.ArrayList;
import java.util.List;

public class NoticeTask {
	/**
	 * Each NoticeTask instance reports to the handler passed to its own constructor.
	 */
	private Handler handler;
	private List<Runnable> pending = new ArrayList<Runnable>();

	public NoticeTask(Handler handler) {
		this.handler = handler;
	}

	public void sendFeedback(String content) {
		// Check if there is any task pending
		if (pending.size() <= 0) {
			NoticeSearchTask task = new NoticeSearchTask(content);
			pending.add(task);
			new Thread(task).start();
		}
	}

	public void sendFeedbackEvenWithoutSession(String content) {
		// Check if there is any task pending
		if (pending.size() <= 0) {
			NoticeFetchTask task = new NoticeFetchTask(content);
			pending.add(task);
			new Thread(task).start();
		}
	}

	/**
	 * Logs the signed-in account in again with its saved email and password; true when that gave
	 * a new secret.
	 */
	private boolean loginAgain() throws Exception {
		ApiResponse res = CartoonApi
				.login(com.lanvator.cartoon.digest.Crypto
						.encode(UserSession.email),
						com.lanvator.cartoon.digest.Crypto
								.encode(UserSession.password));
		if (res.getCode() != 200) {
			return false;
		}
		UserInfo2 u = UserInfo2.fromJson(res.getEntities());
		UserSession.userSecret = u.getUserSecret();
		return true;
	}

	/**
	 * Sends the content to the server, logging in again when the session has expired.
	 */
	private class NoticeSearchTask implements Runnable {
		/**
		 * 消息内容
		 */
		private String content;

		public NoticeSearchTask(String content) {
			this.content = content;
		}

		@Override
		public void run() {

			try {
				ApiResponse response = CartoonApi.sendFeedback(
						UserSession.userSecret, content);
				// sendMessage queues replies to the handler's thread.
				if (response.getCode() == 200)
					handler.sendMessage(handler
							.obtainMessage(200));
				else if (response.getCode() == 202) {
					// A retry starts only after a successful login. A failed login reports
					// 201.
					if (UserSession.userType == -1) {
						ApiResponse res = CartoonApi
								.touristLogin(com.lanvator.cartoon.digest.Crypto
										.encode(UserSession.deviceId));
						if (res.getCode() == 200) {
							UserSession.userSecret = res
									.getEntities();
							new Thread(this).start();
						} else {
							handler.sendMessage(handler.obtainMessage(201));
						}
					} else {
						if (loginAgain()) {
							new Thread(this).start();
						} else {
							handler.sendMessage(handler.obtainMessage(201));
						}
					}
				} else {
					handler.sendMessage(handler.obtainMessage(201));
				}
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(201));
			} finally {
				// Clears the whole list, including any entry another task added.
				pending.clear();
			}
		}
	}
	
	
	/**
	 * Sends the content to the server; without a session it logs in as a tourist first.
	 */
	private class NoticeFetchTask implements Runnable {
		/**
		 * 消息内容
		 */
		private String content;

		public NoticeFetchTask(String content) {
			this.content = content;
		}

		@Override
		public void run() {

			try {
				ApiResponse response;
				// Without a secret no request is sent. The synthetic 202 makes the task log in as
				// a guest first.
				if (UserSession.userSecret == null) {
					response = new ApiResponse(202, "");
				} else {
					response = CartoonApi.sendFeedback(
							UserSession.userSecret, content);
				}
				if (response.getCode() == 200)
					handler.sendMessage(handler
							.obtainMessage(200));
				else if (response.getCode() == 202) {
					// A signed-in account logs in again with its email and password; otherwise the task
					// logs in as a guest.
					if (UserSession.userType != -1
							&& UserSession.userSecret != null) {
						if (loginAgain()) {
							new Thread(this).start();
						} else {
							handler.sendMessage(handler
									.obtainMessage(201));
						}
						return;
					}
					ApiResponse rs = CartoonApi
							.touristLogin(com.lanvator.cartoon.digest.Crypto
									.encode(UserSession.deviceId));
					if (rs.getCode() == 200) {
						UserSession.userSecret = rs
								.getEntities();
						new Thread(this).start();
					} else {
						handler.sendMessage(handler
								.obtainMessage(201));
					}
				} else {
					handler.sendMessage(handler
							.obtainMessage(201));
				}
			} catch (Exception e) {
				handler.sendMessage(handler
						.obtainMessage(201));
			} finally {
				pending.clear();
			}
		}
	}
}
