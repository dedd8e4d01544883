/*
 * Posts and loads animation comments on background threads and reports each outcome to a
 * MessageHandler as a numeric message. sendComment and fetchComments share one pendingTasks list,
 * so a call is ignored while any task from either is still listed. Each task reads the current
 * secret from UserSession. On a 202 reply it logs in again, as a tourist for userType -1 and
 * otherwise with the saved email and password. If that login succeeds, it stores the new secret
 * and reruns itself on a new thread.
 */
package com.lanvator.task;

import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.handler.MessageHandler;
import com.lanvator.imaging.UserSession;
import com.lanvator.model.Comment;
import com.lanvator.model.UserInfo2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class AccountTask {
	/**
	 * Each AccountTask's tasks deliver messages to the handler given to that instance.
	 */
	private MessageHandler callback;

	// List for pending tasks
	private List<Runnable> pendingTasks = Collections.synchronizedList(new ArrayList<Runnable>());
	/**
	 * Replaced by AccountLoginTask after a 200 reply; stays null until then unless getResults has
	 * filled it with an empty list.
	 */
	List<Comment> results;

	public AccountTask(MessageHandler handler) {
		callback = handler;
	}

	public void sendComment(String userSecret, String animationId, String replyUid,
			String comment) {
		// Both starters check the same list, so a fetch still running also blocks a comment post;
		// the call then does nothing and sends no message.
		if (pendingTasks.size() <= 0) {
			// run() replaces userSecret with the current secret, so the one passed here never
			// reaches the server.
			SignUpTask task = new SignUpTask(userSecret, animationId, replyUid, comment);
			pendingTasks.add(task);
			new Thread(task).start();
		}
	}

	public void fetchComments(String userSecret, int animationId) {
		if (pendingTasks.size() <= 0) {
			AccountLoginTask task = new AccountLoginTask(userSecret,
					String.valueOf(animationId));
			pendingTasks.add(task);
			new Thread(task).start();
		}
	}

	/**
	 * Returns the list from the latest successful fetch, or an empty list when none has finished;
	 * a later fetch replaces the list object rather than adding to it.
	 */
	public List<Comment> getResults() {
		if (this.results == null) {
			this.results = new ArrayList<Comment>();
		}
		return results;
	}

	private class SignUpTask implements Runnable {
		private String userSecret;
		private String animationId;
		private String replyUid;
		private String comment;

		public SignUpTask(String userSecret, String animationId, String replyUid, String comment) {
			this.userSecret = userSecret;
			this.animationId = animationId;
			this.replyUid = replyUid;
			this.comment = comment;
		}

		@Override
		public void run() {
			try {
				userSecret = UserSession.userSecret;
				ApiResponse result = CartoonApi.setAnimationComment(userSecret, animationId,
						replyUid, comment);
				// 200 dispatches message 2; 202 triggers a fresh login and a rerun; any other code
				// goes straight to the dispatch below.
				if (result.getCode() == 200) {
					callback.dispatchMessage(callback.createMessage(2));
				} else if (result.getCode() == 202) {
					if (UserSession.userType == -1) {
						ApiResponse response = CartoonApi
								.touristLogin(com.lanvator.cartoon.digest.Crypto
										.encode(UserSession.deviceId));
						if (response.getCode() == 200) {
							// A tourist login yields the secret directly as the entities string,
							// whereas the account login below parses it out of a UserInfo2.
							UserSession.userSecret = response.getEntities();
							new Thread(this).start();
							pendingTasks.add(this);
						} else {
							callback.dispatchMessage(callback
									.createMessage(204));
						}
					} else {
						// Without saved credentials no login is tried; the return still passes
						// through finally, so a list entry is removed.
						if (UserSession.email == null
								|| UserSession.password == null) {
							callback.dispatchMessage(callback
									.createMessage(204));
							return;
						}
						ApiResponse response = CartoonApi
								.login(com.lanvator.cartoon.digest.Crypto
										.encode(UserSession.email),
										com.lanvator.cartoon.digest.Crypto
												.encode(UserSession.password));
						if (response.getCode() == 200) {
							UserInfo2 u = UserInfo2.fromJson(response
									.getEntities());
							UserSession.userSecret = u.getUserSecret();
							new Thread(this).start();
							pendingTasks.add(this);
						} else {
							callback.dispatchMessage(callback
									.createMessage(204));
						}
					}
				}
				callback.dispatchMessage(callback
						.createMessage(0));
			} catch (ClientProtocolException e) {
				// ClientProtocolException is a subclass of IOException, so it must be caught
				// first; all three failures dispatch message 0.
				callback.dispatchMessage(callback
						.createMessage(0));
			} catch (JSONException e) {
				callback.dispatchMessage(callback
						.createMessage(0));
			} catch (IOException e) {
				callback.dispatchMessage(callback
						.createMessage(0));
			} finally {
				// remove(0) takes out the oldest entry, which need not be this task's own once a
				// rerun has been added.
				if (pendingTasks != null && pendingTasks.size() > 0)
					pendingTasks.remove(0);
			}
		}
	}

	private class AccountLoginTask implements Runnable {
		private String userSecret;
		private String animationId;

		public AccountLoginTask(String userSecret, String animationId) {
			this.userSecret = userSecret;
			this.animationId = animationId;
		}

		@Override
		public void run() {
			try {
				// The userSecret passed to fetchComments is replaced here by the current secret.
				userSecret = UserSession.userSecret;
				ApiResponse result = CartoonApi.getAnimationComment(userSecret, animationId);
				if (result.getCode() == 200) {
					// The list is parsed and stored before the message goes out, so a handler
					// calling getResults on message 1 sees the new comments.
					results = Comment.parseComments(result.getEntities());
					callback.dispatchMessage(callback.createMessage(1));
				} else if (result.getCode() == 202) {
					if (UserSession.userType == -1) {
						ApiResponse response = CartoonApi
								.touristLogin(com.lanvator.cartoon.digest.Crypto
										.encode(UserSession.deviceId));
						if (response.getCode() == 200) {
							UserSession.userSecret = response.getEntities();
							new Thread(this).start();
							pendingTasks.add(this);
						} else {
							callback.dispatchMessage(callback
									.createMessage(204));
						}
					} else {
						if (UserSession.email == null
								|| UserSession.password == null) {
							callback.dispatchMessage(callback
									.createMessage(204));
							return;
						}
						ApiResponse response = CartoonApi
								.login(com.lanvator.cartoon.digest.Crypto
										.encode(UserSession.email),
										com.lanvator.cartoon.digest.Crypto
												.encode(UserSession.password));
						if (response.getCode() == 200) {
							UserInfo2 u = UserInfo2.fromJson(response
									.getEntities());
							UserSession.userSecret = u.getUserSecret();
							new Thread(this).start();
							pendingTasks.add(this);
						} else {
							callback.dispatchMessage(callback
									.createMessage(204));
						}
					}
				}
			} catch (Exception t) {
				// Any failure, network or parsing, ends the task with no message to the handler.
				return;
			} finally {
				// Removes one entry for this run, leaving any entry that a retry just added.
				pendingTasks.remove(this);
			}
		}
	}
}
