package com.lanvator.task;

import android.os.Handler;

import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.imaging.Logger;
import com.lanvator.imaging.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookmarkManager extends SessionTask{
	/**
	 * Per instance, unlike the static handlers of the other managers.
	 */
	private Handler handler;
	private List<Runnable> tasks = Collections.synchronizedList(new ArrayList<Runnable>());
	public BookmarkManager(Handler handler){
		this.handler = handler;
	}
	public void addBookmark(String id,String type,String title) {
		// Each task removes itself from tasks when it ends, so add or remove calls made
		// while a request is still running do nothing.
		if(tasks.size() <= 0){
			// id is not passed on; type fills the task's title and title fills its url.
			AddBookmarkTask t = new AddBookmarkTask(type,title);
			tasks.add(t);
			new Thread(t).start();
		}
	}
	public void removeBookmark(String id) {
		if(tasks.size() <= 0){
			RemoveBookmarkTask t = new RemoveBookmarkTask(id);
			tasks.add(t);
			new Thread(t).start();
		}
	}
	class AddBookmarkTask implements Runnable{
		private String title,url;
		public AddBookmarkTask(String title,String url){
			this.title = title;
			this.url = url;
		}
		public void run() {
			try{
				// Only server 200 sends message 200; other codes and exceptions send no message.
				ApiResponse response = CartoonApi.updatePassword(UserSession.userSecret,title,url);
				switch(response.getCode()){
					case 200:
						handler.sendMessage(handler.obtainMessage(200));
						break;
				}
			}catch(Exception e){
				Logger.logVerbose("\ufffd\ufffd\u026b\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
			}finally{
				tasks.remove(this);
			}
		}
	}
	class RemoveBookmarkTask implements Runnable{
		private String bookmarkId;
		public RemoveBookmarkTask(String bookmarkId){
			this.bookmarkId = bookmarkId;
		}
		public void run() {
			try{
				// Sends the session secret with the bookmark id; failures are only logged.
				ApiResponse response = CartoonApi.modifyNickName(UserSession.userSecret,bookmarkId);
				switch(response.getCode()){
					case 200:
						handler.sendMessage(handler.obtainMessage(200));
						break;
				}
			}catch(Exception e){
				Logger.logVerbose("\ufffd\ufffd\u026b\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
			}finally{
				tasks.remove(this);
			}
		}
	}
}
