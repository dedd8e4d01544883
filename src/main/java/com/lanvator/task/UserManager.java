/*
 * Registers user accounts on background threads and reports outcomes as integer codes through the
 * handler given to the constructor. signUp validates its input before calling the server, while
 * registerQqAccount sends its values straight to the same register call. Both methods and both
 * tasks' cleanup lock on the UserManager instance, so the tasks list allows one registration at a
 * time. Further calls are ignored until the running task clears the list. A successful
 * registration replaces currentUser with the trimmed email and password.
 */
package com.lanvator.task;

import android.os.Handler;

import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.model.UserInfo2;
import com.lanvator.imaging.PasswordValidator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class UserManager {

	/**
	 * Each UserManager reports to the handler passed to its own constructor.
	 */
	private Handler handler;
	private List<Runnable> tasks = new ArrayList<Runnable>(); 
	private UserInfo2 currentUser;
	
	public UserManager(Handler handler) {
		this.handler = handler;
	}
	
	public synchronized void signUp(String account,String password,String confirmPassword,String deviceId,String nickName){
	
		if(tasks.size()<=0){
			SignUpTask task = new SignUpTask(account,password,confirmPassword,deviceId,nickName);
			tasks.add(task);
			new Thread(task).start();
		}
	}
	
	public synchronized void registerQqAccount(String email,String password,String deviceId,String nickName){
		if(tasks.size()<=0){
			LoginTask task = new LoginTask(email,password,deviceId,nickName);
			tasks.add(task);
			new Thread(task).start();
		}
	}

	/**
	 * Creates an empty UserInfo2 on the first call when no registration has succeeded yet, and
	 * returns that same object afterwards.
	 */
	public UserInfo2 getCurrentUser() {
		if(null==this.currentUser){
			currentUser = new UserInfo2();
		}

		return currentUser;
	}

	private class LoginTask implements Runnable{
		private String account;
		private String password;
		private String deviceId;
		private String nickName;

		public LoginTask(String account,String password,String deviceId,String nickName)
		{
			this.account=account;
			this.password=password;
			this.deviceId = deviceId;
			this.nickName = nickName;
		}
		@Override
		public void run() {
			try {
				// No local checks: account, password, device id and nickname go to register as
				// given; 200, 202 and 203 are echoed as the same message codes, and other codes
				// send nothing.
				ApiResponse response = CartoonApi.register(account, password, deviceId, nickName);
				switch(response.getCode())
				{
				case 200:
					currentUser = new UserInfo2();
					currentUser.setEmail(account.trim());
					currentUser.setPassword(password.trim());
					handler.sendMessage(handler.obtainMessage(200));
					break;
				case 202:
					handler.sendMessage(handler.obtainMessage(202));
					break;
				case	203:
					handler.sendMessage(handler.obtainMessage(203));
					break;
				}
			}catch(ClientProtocolException e){
				handler.sendMessage(handler.obtainMessage(400));
			}catch(IOException e){
				handler.sendMessage(handler.obtainMessage(401));
			}catch(JSONException e){
				handler.sendMessage(handler.obtainMessage(402));
			}finally{
				// Locks the instance, the same monitor the synchronized methods hold, so clearing
				// cannot interleave with a check-and-add.
				synchronized(UserManager.this){
					tasks.clear();
				}
			}
		}
	}

	private class SignUpTask implements Runnable{

		private String account;
		private String password;
		private String confirmPassword;
		private String deviceId;
		private String nickName;
		public SignUpTask(String account,String password,String confirmPassword,String deviceId,String nickName){
			this.account = account;
			this.password = password;
			this.confirmPassword = confirmPassword;
			this.deviceId = deviceId;
			this.nickName = nickName;
		}
		@Override
		public void run() {
			try {
				// Checks stop at the first failure: blank nickname 413, any blank account or
				// password field 404, bad email 405, bad password 406, mismatch 407. Blank means
				// empty after trim, so "   " counts as blank.
				if(this.nickName.trim().equals("")){
					handler.sendMessage(handler.obtainMessage(413));
				}else if(account.trim().equals("") || password.trim().equals("")||confirmPassword.trim().equals("")){
					handler.sendMessage(handler.obtainMessage(404));
				}else if(!PasswordValidator.isValidEmail(account)){
					handler.sendMessage(handler.obtainMessage(405));
				}else if(!PasswordValidator.isValidPassword(password)){
					handler.sendMessage(handler.obtainMessage(406));
				}else if(!password.equals(confirmPassword)){
					handler.sendMessage(handler.obtainMessage(407));
				}else{
					ApiResponse response = CartoonApi.register(account, password, deviceId, nickName);
					switch(response.getCode())
					{
					case 200:
						currentUser = new UserInfo2();
						// The stored email and password are trimmed, while register received the
						// untrimmed values.
						currentUser.setEmail(account.trim());
						currentUser.setPassword(password.trim());
						handler.sendMessage(handler.obtainMessage(200));
						break;
					case 202:
						handler.sendMessage(handler.obtainMessage(202));
						break;
					case 203:
						handler.sendMessage(handler.obtainMessage(203));
						break;
					}
				}
			}catch(ClientProtocolException e){
				handler.sendMessage(handler.obtainMessage(400));
			}catch(IOException e){
				handler.sendMessage(handler.obtainMessage(401));
			}catch(JSONException e){
				handler.sendMessage(handler.obtainMessage(402));
			}finally{
				synchronized(UserManager.this){
					tasks.clear();
				}
			}
		}
		
	}
}
