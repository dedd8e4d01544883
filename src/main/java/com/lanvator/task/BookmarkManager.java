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
	public void changePassword(String email,String oldPassword,String newPassword) {
		// Each task removes itself from tasks when it ends, so password or nickname changes
		// asked for while a request is still running do nothing.
		if(tasks.size() <= 0){
			// email is not passed on; the task sends the session secret with the two passwords.
			AddBookmarkTask t = new AddBookmarkTask(oldPassword,newPassword);
			tasks.add(t);
			new Thread(t).start();
		}
	}
	public void changeNickname(String nickname) {
		if(tasks.size() <= 0){
			RemoveBookmarkTask t = new RemoveBookmarkTask(nickname);
			tasks.add(t);
			new Thread(t).start();
		}
	}
	class AddBookmarkTask implements Runnable{
		private String oldPassword,newPassword;
		public AddBookmarkTask(String oldPassword,String newPassword){
			this.oldPassword = oldPassword;
			this.newPassword = newPassword;
		}
		public void run() {
			try{
				// Only server 200 sends message 200; other codes and exceptions send no message.
				ApiResponse response = CartoonApi.updatePassword(UserSession.userSecret,oldPassword,newPassword);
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
		private String nickname;
		public RemoveBookmarkTask(String nickname){
			this.nickname = nickname;
		}
		public void run() {
			try{
				// Sends the session secret with the nickname; failures are only logged.
				ApiResponse response = CartoonApi.modifyNickName(UserSession.userSecret,nickname);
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
