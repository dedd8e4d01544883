/*
 * Synchronizes animations for an email and user secret on a background thread, then reloads the
 * play list from its first page whether or not the sync succeeded. The handler is static and
 * shared by all instances. It gets 200 only when syncAnimations returns without throwing, and
 * exceptions are dropped with no message.
 */
package com.lanvator.task;

import android.os.Handler;

import com.lanvator.cartoon.lib.AnimationDao;
import com.lanvator.views.LanvatorFragmentActivity;
import com.lanvator.views.PlayFragment;

import java.util.ArrayList;
import java.util.List;

public class SyncManager extends SessionTask {
	private static Handler handler;
	private List<Runnable> tasks = new ArrayList<Runnable>();
	public SyncManager(Handler handler)
	{
		SyncManager.handler = handler;
	}
	public void sync(String email,String userSecret){
		if(tasks.size()<=0){
			SyncTask t = new SyncTask(email,userSecret);
			new Thread(t).start();
			tasks.add(t);
		}
	}
	class SyncTask implements Runnable{

		private String email,userSecret;
		public SyncTask(String email,String userSecret) {
			this.email = email;
			this.userSecret = userSecret;
		}
		public void run() {
			try {
				AnimationDao.syncAnimations(email,userSecret);
				handler.dispatchMessage(handler.obtainMessage(200));
			} catch (Exception e) {
			}finally{
				// reload the first page of the play list
				PlayFragment playFragment =  (PlayFragment)LanvatorFragmentActivity.fragments.get(3);
				playFragment.loadMode = 0;
				new TaskRunner(playFragment.handler).fetchList(0,10,0);
				tasks.clear();
			}
		}
	}
}
