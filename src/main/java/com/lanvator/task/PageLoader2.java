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
	private int type;
	public PageLoader2(Handler handler,int type){
		this.handler = handler;
		this.type = type;
	}
	public void load(int page, int pageSize, int from) {
		// While a fetch is running, a further call sends message 200 with no data instead of
		// fetching.
		if (tasks.size() <= 0) {
			PageFetchTask t = new PageFetchTask(page,pageSize,from);
			tasks.add(t);
			new Thread(t).start();
		} else {
			handler.sendMessage(handler.obtainMessage(200));
		}
	}
	private class PageFetchTask implements Runnable{

		public int page;
		public int pageSize;
		public int status;
		
		public PageFetchTask(int page, int pageSize, int from){
			this.page = page;
			this.pageSize = pageSize;
			this.status = from;
		}
		@Override
		public void run() {
			try{
				ApiResponse response = CartoonApi.getMineAnimation(UserSession.userSecret, type,page, pageSize,status);
				switch(response.getCode())
				{
				case 200:
					// dispatchMessage runs handleMessage on this worker thread, not on the
					// handler's looper.
					handler.dispatchMessage(handler.obtainMessage(200,response.getEntities()));
					break;
				// Tourists (userType -1) renew the secret with the encrypted tourist id, others
				// with stored account and password.
				case 202:
					// log in again and retry this task
					if(UserSession.userType==-1){
						response = CartoonApi.touristLogin(Crypto.encrypt(UserSession.deviceId));
						if(response.getCode() == 200)
						{
							UserSession.userSecret = response.getEntities();
							// The rerun reads UserSession.userSecret again, so it uses the renewed
							// secret.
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
