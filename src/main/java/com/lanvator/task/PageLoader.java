/*
 * Loads a growing window of the current user's animation records on background threads and deletes
 * chosen items one at a time, reporting each outcome to a shared Handler as a numeric message.
 * restart and loadMore set limit, then startRefresh spawns a RefreshTask only while no refresh or
 * delete is pending. Deletes queue in deleteTasks, where only the head runs; each finishing task
 * removes itself and starts the next. After a removal, queued indexes are shifted down so they
 * still point at the same items.
 */
package com.lanvator.task;

import android.os.Handler;

import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.database.AnimationDao;
import com.lanvator.imaging.UserSession;
import com.lanvator.model.AnimationInfo;
import com.lanvator.model.UserInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads animation items page by page and deletes queued items one at a time.
 */
public class PageLoader {

	/**
	 * Static, so every instance shares it, and each new PageLoader replaces it.
	 */
	private static Handler handler;
	private List<Runnable> refreshTasks;
	private List<Runnable> deleteTasks;
	private List<AnimationInfo> items;
	/**
	 * Number of items to request, a multiple of pageSize.
	 */
	private int limit;
	/**
	 * Query offset; it is set to 0 here and never changed.
	 */
	private int start;
	private int pageSize;

	public PageLoader(Handler handler) {
		refreshTasks = new ArrayList<Runnable>();
		deleteTasks = new ArrayList<Runnable>();
		items = new ArrayList<AnimationInfo>();
		limit = 0;
		start = 0;
		pageSize = 10;
		
		PageLoader.handler = handler;
	}
	
	/**
	 * Resets limit to one page, e.g. pageSize 10 and limit 30 go back to 10.
	 */
	public void reload(){
		setPageSize(pageSize);
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		restart();
	}

	public void restart() {
		limit = pageSize;
		startRefresh();
	}

	public void loadMore() {
		// With pageSize 10, limit goes 10, 20, 30 on successive calls.
		limit += pageSize;
		startRefresh();
	}

	public void deleteItem(int index) {
		// only start a thread when nothing is queued; queued tasks start the next one themselves
		synchronized (deleteTasks) {
		if (deleteTasks.size() <= 0) {
			ItemTask task = new ItemTask(index);
			deleteTasks.add(task);
			(new Thread(task)).start();
		}else{
			ItemTask task = new ItemTask(index);
			deleteTasks.add(task);
		}
		}
	}

	public List<AnimationInfo> getItems() {
		return items;
	}
	
	public List<Integer> getDeleteIndexes(){
		List<Integer> indexes=new ArrayList<Integer>();
		synchronized (deleteTasks) {
		for(Runnable task : deleteTasks){
			// Only ItemTask instances are ever added to deleteTasks, so this cast holds.
			indexes.add(((ItemTask)task).getIndex());
		}
		}
		return indexes;
	}

	private void startRefresh() {
		// While a delete is queued, replacing items would change what its index points at, so only
		// message 200 is posted.
		if (refreshTasks.size() <= 0 && deleteTasks.size() <= 0) {
			RefreshTask task = new RefreshTask();
			refreshTasks.add(task);
			(new Thread(task)).start();
		} else {
			handler.sendMessage(handler.obtainMessage(200));
		}
	}

	private class RefreshTask implements Runnable {

		@Override
		public void run() {
			try {
				// Tourists (userType -1) are keyed by deviceId, everyone else by email.
				items = AnimationDao.queryAnimations(UserSession.userType == -1 ? UserSession.deviceId
						: UserSession.email, limit, start);
				AnimationDao.loadAllImages(items);
				// A short result means no further page exists. For limit 30 with 24 rows, limit
				// drops to 20, so the next loadMore asks for 30 again.
				if (items.size() < limit) {
					limit = limit - pageSize;
					handler.sendMessage(handler.obtainMessage(201));
				}
				handler.sendMessage(handler.obtainMessage(200));
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(202));
			} finally {
				// Emptying the list lets the next startRefresh spawn a new task.
				refreshTasks.clear();
			}
		}
	}

	private class ItemTask implements Runnable {

		private int index;

		public ItemTask(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void run() {
			try {
				AnimationInfo animation = items.get(index);
				ApiResponse resp = CartoonApi.deleteAnimation(UserSession.userSecret, String.valueOf(animation.getId()));
				if (resp.getCode() == 200) {
					if (AnimationDao.deleteAnimation(animation.getId())) {
						items.remove(index);
						synchronized (deleteTasks) {
							for (Runnable queued : deleteTasks) {
								ItemTask next = (ItemTask) queued;
								// For a removed index 3, queued index 5 becomes 4 and 2 stays. The
								// running task is not shifted, since its index is not greater than
								// itself.
								if (next.index > index) {
									next.index--;
								}
							}
						}
						handler.sendMessage(handler.obtainMessage(203));
					} else {
						handler.sendMessage(handler.obtainMessage(204));
					}
				} else if(resp.getCode()==202) {
					// session expired: log in again to refresh the secret
					if(UserSession.userType == -1){
						resp = CartoonApi.touristLogin(Crypto.encrypt(UserSession.deviceId));
						if (resp.getCode() == 200) {
							UserSession.userSecret = resp.getEntities();
						}
						// After a re-login the item stays, and 204 is still sent. Other response
						// codes send nothing.
						handler.sendMessage(handler.obtainMessage(204));
					}else{
						resp = CartoonApi.login(Crypto.encrypt(UserSession.email), Crypto.encrypt(UserSession.password));
						if (resp.getCode() == 200) {
							UserSession.userSecret = UserInfo2.fromJson(resp.getEntities()).getUserSecret();
						}
						handler.sendMessage(handler.obtainMessage(204));
					}					
				}
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(204));
			} finally {
				synchronized (deleteTasks) {
				// The head is always this task, because only the head is ever started.
				deleteTasks.remove(0);
				if (deleteTasks.size() > 0) {
					Thread thread = new Thread(deleteTasks.get(0));
					thread.start();
				}
				}
			}
		}
	}
}
