package com.lanvator.task;

import android.os.Handler;

import com.lanvator.cartoon.lib.AnimationDao;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.Animation2;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.imaging.UserSession;
import com.lanvator.model.UserInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * Every fetch method except fetchPages starts its task only while the pending list is empty;
 * otherwise the request is dropped, not queued. Each task clears the whole list when it ends.
 */
public class TaskRunner extends SessionTask {
	// The UI handler
	private Handler handler;

	// Pending task
	private List<Runnable> pending = new ArrayList<Runnable>();

	public TaskRunner(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Requests the GIF made from the given animation source; the result is sent as message 200.
	 */
	public void fetchGif(String animSrc) {
		// Check if there is any task pending
		if (pending.size() <= 0) {
			TextFetchTask task = new TextFetchTask(animSrc);
			pending.add(task);
			new Thread(task).start();
		}
	}

	/**
	 * Requests the comic made from the given animation source; the result is sent as message 200.
	 * @param animSrc 
	 */
	public void fetchComic(String animSrc) {
		// Check if there is any task pending
				if (pending.size() <= 0) {
					SearchTask task = new SearchTask(animSrc);
					pending.add(task);
					new Thread(task).start();
				}
	}

	/**
	 * 获取动画信息（不检查是否有待处理任务）
	 * 
	 * @param cursorId
	 * @param pageSize
	 * @param animationType
	 * @param direction
	 */
	public void fetchPages(final int cursorId, int pageSize, int animationType, int direction) {
		// The task is not added to pending, so it ignores the guard. Its finally block still
		// clears the list, which also releases the guard for any other pending task.
		PageFetchTask task = new PageFetchTask(cursorId, pageSize, animationType, direction);
		new Thread(task).start();
	}

	/**
	 * 点赞 client - server - client
	 * 
	 * @param animationId
	 */
	public void giveFive(int animationId) {
		// Check if there is any task pending
		if (pending.size() <= 0) {
			ItemFetchTask task = new ItemFetchTask(animationId);
			pending.add(task);
			new Thread(task).start();
		}
	}

	/**
	 * 提供最热 or 最新消息 client - server - client
	 * 
	 * @param cursorId
	 */
	public void fetchList(int cursorId, int pageSize, int direction) {
		// Check if there is any task pending
		if (pending.size() <= 0) {
			ListFetchTask task = new ListFetchTask(cursorId, pageSize, direction);
			pending.add(task);
			new Thread(task).start();
		}
	}

	/**
	 * 删除作品
	 * @param productId 
	 */
	public void removeItem(int productId) {
		if (pending.size() <= 0) {
			RemoveTask task = new RemoveTask(productId);
			pending.add(task);
			new Thread(task).start();
		}
	}

	/**
	 * The task which retrieves the comic of an animation source from the server.
	 */
	private class SearchTask implements Runnable {
		/**
		 * The animation source asked about
		 */
		private String animSrc;

		public SearchTask(String animSrc) {
			this.animSrc = animSrc;
		}

		@Override
		public void run() {

			try {
				ApiResponse result = CartoonApi.getManHuaAboutAnimation(animSrc);
				// Only code 200 produces a message. Any other code ends the task silently.
				switch (result.getCode()) {
				case 200:					
					// sendMessage queues the message to the handler's looper. arg2 = 1 tells this
					// result apart from TextFetchTask's, which uses the same what 200 with arg2 = 0.
					handler.sendMessage(handler.obtainMessage(200, 0, 1,
							result.getEntities()));
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				pending.clear();
			}
		}
	}

	/**
	 * The task which retrieves the GIF of an animation source from the server.
	 */
	private class TextFetchTask implements Runnable {
		/**
		 * The animation source asked about
		 */
		private String animSrc;

		/**
		 * 构造方法
		 * 
		 * @param animSrc
		 *            the animation source
		 */
		public TextFetchTask(String animSrc) {
			this.animSrc = animSrc;
		}

		@Override
		public void run() {
			try {
				ApiResponse result = CartoonApi.getGifAboutAnimation(animSrc);
				switch (result.getCode()) {
				case 200:
					// arg2 = 0 marks a GIF result. SearchTask sends what 200 with arg2 = 1.
					handler.sendMessage(handler.obtainMessage(
							200, 0, 0,
							result.getEntities()));
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				pending.clear();
			}
		}
	}

	/**
	 * 获取动画列表，cursorId 0 的结果以消息 400 发送，其余以消息 200 发送
	 */
	private class ListFetchTask implements Runnable {
		/**
		 * The animation Id the page starts from
		 */
		private int cursorId;
		/**
		 * 每页数量
		 */
		private int pageSize;
		/**
		 * 0 reads Ids above cursorId, any other value Ids below it
		 */
		private int direction;

		public ListFetchTask(int cursorId, int pageSize, int direction) {
			this.cursorId = cursorId;
			this.pageSize = pageSize;
			this.direction = direction;
		}

		public void run() {
			try {
				// Guests (userType -1) query with deviceId; everyone else queries with account.
				List<Animation2> envelopes = AnimationDao.queryAnimations(cursorId,
						pageSize,
						UserSession.userType == -1 ? UserSession.deviceId : UserSession.email,
						direction);
				// There is no catch here: an exception from the query leaves run() uncaught, after
				// finally has cleared pending.
				switch (cursorId) {
				case 0:
					handler.sendMessage(handler.obtainMessage(400,
							envelopes));
					break;
				default:
					handler.sendMessage(handler.obtainMessage(200,
							envelopes));
					break;
				}
			} finally {
				pending.clear();
			}
		}
	}

	/**
	 * 为作品点赞
	 */
	private class ItemFetchTask implements Runnable {
		/**
		 * 作品Id
		 */
		int productId;

		/**
		 * 构造函数
		 * 
		 * @param productId
		 *            作品Id
		 */
		public ItemFetchTask(int productId) {
			this.productId = productId;
		}

		public void run() {
			try {
				ApiResponse result = CartoonApi.giveFive(productId,
						UserSession.userSecret);

				switch (result.getCode()) {
				case 200:
					handler.sendMessage(handler.obtainMessage(
							200, result.getEntities()));
					break;
				}
			} catch (Exception e) {
				// Failures are swallowed with no message; finally still clears pending.
				return;
			} finally {
				pending.clear();
			}
		}
	}

	/**
	 * 拉取动画作品，未登录时先重新登录再重试
	 */
	private class PageFetchTask implements Runnable {
		/**
		 * The animation Id the page starts from
		 */
		private int cursorId = 0;
		/**
		 * 每页数据项数
		 */
		private int pageSize = 10;
		/**
		 * The animation type asked for
		 */
		private int animationType = 1;
		private int direction;

		/**
		 * 页面获取任务
		 * 
		 * @param cursorId
		 * @param pageSize
		 * @param animationType
		 * @param direction
		 */
		public PageFetchTask(int cursorId, int pageSize, int animationType,
				int direction) {
			this.cursorId = cursorId;
			this.pageSize = pageSize;
			this.animationType = animationType;
			this.direction = direction;
		}

		public void run() {
			try {
				ApiResponse result;
				// Without a secret no request is sent. A synthetic 202 sends the task straight
				// into the re-login path.
				if (UserSession.userSecret != null) {
					result = CartoonApi.getAnimationsByType(cursorId, pageSize,
							animationType, UserSession.userSecret, direction);
				} else {
					result = new ApiResponse();
					result.setCode(202);
				}
				switch (result.getCode()) {
				case 200:
					handler.sendMessage(handler.obtainMessage(
							200, result.getEntities()));
					break;
				case 202:
					// After a successful login the same task restarts on a new thread with the new
					// secret. Retries repeat for as long as the server answers 202 and login
					// succeeds.
					if (UserSession.userType == -1) {
						ApiResponse response = CartoonApi
								.touristLogin(com.lanvator.cartoon.digest.Crypto
										.encode(UserSession.deviceId));
						if (response.getCode() == 200) {
							UserSession.userSecret = response.getEntities();
							new Thread(this).start();
						} else {
							// sendMessage queues the message to the handler's thread.
							handler.sendMessage(handler
									.obtainMessage(204));
						}
					} else {
						// Without stored credentials the task reports 204 and returns; finally
						// still clears pending.
						if (UserSession.email == null
								|| UserSession.password == null) {
							handler.sendMessage(handler
									.obtainMessage(204));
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
							UserSession.nickname = u.getNickName();
							UserSession.userType = u.getUserType();
							// The retry starts before the 205 message is queued, so the retry's
							// result can arrive first.
							new Thread(this).start();
							handler.sendMessage(handler
									.obtainMessage(205,
											u));
						} else {
							handler.sendMessage(handler
									.obtainMessage(204));
						}
					}
					break;
				default:
					// Every other code, and any exception below, reports 580.
					handler.sendMessage(handler
							.obtainMessage(580));
				}
			} catch (Exception e) {
				handler.sendMessage(handler
						.obtainMessage(580));
			} finally {
				pending.clear();
			}
		}
	}

	/**
	 * 删除作品
	 */
	private class RemoveTask implements Runnable {
		/**
		 * 需要删除的产品Id
		 */
		private int productId;

		/**
		 * @param productId  产品Id
		 */
		public RemoveTask(int productId) {
			this.productId = productId;
		}

		@Override
		public void run() {
			try {
				// The response code is not acted on, and no message reaches the handler in any
				// outcome.
				ApiResponse response = CartoonApi.setReleaseAnimation(productId,
						UserSession.userSecret);
				switch (response.getCode()) {
				case 200:
					break;
				}
			} catch (Exception e) {
				return;
			} finally {
				pending.clear();
			}
		}
	}
}
