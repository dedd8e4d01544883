/*
 * Fetches one page of a user's animation list on a background thread and hands the result to a
 * Handler, renewing the session secret and retrying when the server answers 202. The tasks list
 * marks a fetch in progress; load fills it and the task's finally block clears it. The uid is
 * fixed per loader.
 */
package com.lanvator.task;

import android.os.Handler;

import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.model.UserInfo2;
import com.lanvator.imaging.UserSession;

import java.util.ArrayList;
import java.util.List;

public class PageLoader2{
	/**
	 * Each PageLoader2 posts to the handler passed to its own constructor.
	 */
	private Handler handler;
	private List<Runnable> tasks = new ArrayList<Runnable>();
	private int uid;
	public PageLoader2(Handler handler,int uid){
		this.handler = handler;
		this.uid = uid;
	}
	public void load(int cursorId, int pageSize, int direction) {
		// While a fetch is running, a further call sends message 200 with no data instead of
		// fetching.
		if (tasks.size() <= 0) {
			PageFetchTask t = new PageFetchTask(cursorId,pageSize,direction);
			tasks.add(t);
			new Thread(t).start();
		} else {
			handler.sendMessage(handler.obtainMessage(200));
		}
	}
	private class PageFetchTask implements Runnable{

		public int cursorId;
		public int pageSize;
		public int direction;
		
		public PageFetchTask(int cursorId, int pageSize, int direction){
			this.cursorId = cursorId;
			this.pageSize = pageSize;
			this.direction = direction;
		}
		@Override
		public void run() {
			try{
				ApiResponse response = CartoonApi.getMineAnimation(UserSession.userSecret, uid,cursorId, pageSize,direction);
				switch(response.getCode())
				{
				case 200:
					// dispatchMessage runs the handler's handleMessage on this worker thread at
					// once rather than queueing it, with the response entities as obj.
					handler.dispatchMessage(handler.obtainMessage(200,response.getEntities()));
					break;
				case 202:
					// log in again and retry this task
					if(UserSession.userType==-1){
						response = CartoonApi.touristLogin(Crypto.encrypt(UserSession.deviceId));
						if(response.getCode() == 200)
						{
							UserSession.userSecret = response.getEntities();
							// The retry starts a new thread running this same task with the same
							// cursor, page size and direction, while this run's finally still
							// clears tasks.
							new Thread(this).start();
						}else{
							//匿名注册失败重刷
							handler.sendMessage(handler.obtainMessage(204));
						}
						break;
					}
					if(UserSession.email != null && UserSession.password != null){
						response = CartoonApi.login(Crypto.encrypt(UserSession.email), Crypto.encrypt(UserSession.password));
						if(response.getCode() == 200)
						{
							UserSession.userSecret = UserInfo2.fromJson(response.getEntities()).getUserSecret();
							new Thread(this).start();
						}else{
							handler.sendMessage(handler.obtainMessage(204));
						}
					}else{
						handler.sendMessage(handler.obtainMessage(204));
					}
					break;
				}
			}catch(Exception ex)
			{
				//go error handler
				handler.dispatchMessage(handler.obtainMessage(580,null));
			}finally{
				tasks.clear();
			}
		}
	}

}
