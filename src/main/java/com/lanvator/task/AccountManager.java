/*
 * Runs three account requests (a password-recovery lookup, a code check and a password change),
 * each on its own thread after local checks, and reports outcomes as integer message codes through
 * an Android Handler. The public methods share one tasks list as a busy flag. A task is added
 * before its thread starts, and each task clears the list in its finally block under the same
 * lock. So only one request of any kind runs at a time, and calls made meanwhile are dropped
 * without a message. Server codes other than the ones handled produce no message.
 */
package com.lanvator.task;

import android.os.Handler;

import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.imaging.PasswordValidator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class AccountManager {

	/**
	 * Static, so every instance posts to the handler given to the most recently constructed
	 * AccountManager.
	 */
	private static Handler handler;
	private List<Runnable> tasks = new ArrayList<Runnable>();
	
	public AccountManager(Handler handler){AccountManager.handler = handler;}
	public void validate(String account){
		// The size check and the add happen under one lock, so two threads calling at once cannot
		// both see an empty list and start two tasks.
		synchronized (tasks) {
			if (tasks.size() <= 0) {
				ValidateTask t = new ValidateTask(account);
				tasks.add(t);
				new Thread(t).start();
			}
		}
	}
	public void checkCode(String account,String code){
		synchronized (tasks) {
			if (tasks.size() <= 0) {
				ResetPasswordTask t = new ResetPasswordTask(account,code);
				tasks.add(t);
				new Thread(t).start();
			}
		}
	}

	public void register(String account,String password,String confirm,String code){
		synchronized (tasks) {
			if (tasks.size() <= 0) {
				RegisterTask t = new RegisterTask(account,password,confirm,code);
				tasks.add(t);
				new Thread(t).start();
			}
		}
	}
	private class ValidateTask implements Runnable{
		private String account;

		public ValidateTask(String account){this.account = account;}
		@Override
		public void run() {
			try{
				// Checks stop at the first failure: an empty account sends 403 before the email
				// format is tested, and a bad format sends 405.
				if ("".equals(account)) {
					handler.sendMessage(handler.obtainMessage(403));
				} else if(!PasswordValidator.isValidEmail(account)){
					handler.sendMessage(handler.obtainMessage(405));
				}else{
					// The account goes through Crypto.encrypt before the request; response 200
					// maps to message 202 and 202 maps to 205, and any other code sends nothing.
					ApiResponse response = CartoonApi.findPasswordBack(Crypto.encrypt(account));
					switch(response.getCode())
					{
					case 200:
						handler.sendMessage(handler.obtainMessage(202));
						break;
					case 202:
						handler.sendMessage(handler.obtainMessage(205));
						break;
					}
				}
			}catch(ClientProtocolException e){
				// Reached for ClientProtocolException, which extends IOException; its catch must
				// stay ahead of the IOException one or this case would report 401.
				handler.sendMessage(handler.obtainMessage(400));
			}catch(IOException e){
				handler.sendMessage(handler.obtainMessage(401));
			}catch(JSONException e){
				handler.sendMessage(handler.obtainMessage(402));
			}finally{
				// Runs on every exit, including unchecked exceptions, so the manager never stays
				// busy after a task ends.
				synchronized (tasks) { tasks.clear(); }
			}
		}
		
	}
	private class ResetPasswordTask implements Runnable{

		private String account;
		private String code;
		/**
		 * Receives the code passed to checkCode; it is checked with isValidCode and sent
		 * unencrypted, while the account is encrypted.
		 */
		public ResetPasswordTask(String account,String code){
			this.account = account;
			this.code = code;
		}
		@Override
		public void run() {
			try{
				if("".equals(code)){
					handler.sendMessage(handler.obtainMessage(408));	
				}else if(!PasswordValidator.isValidCode(code)){
					handler.sendMessage(handler.obtainMessage(409));
				}else{
					// Response 200 maps to message 203 and 202 maps to 206; other codes send
					// nothing.
					ApiResponse response = CartoonApi.checkEmailRandom(Crypto.encrypt(account),code);
					switch(response.getCode())
					{
						case 200:
							handler.sendMessage(handler.obtainMessage(203));
							break;
						case 202:
							handler.sendMessage(handler.obtainMessage(206));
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
				synchronized (tasks) { tasks.clear(); }
			}
		}
		
	}
	
	private class RegisterTask implements Runnable{
		private String password;
		private String confirmPassword;
		private String account;
		private String code;
		public RegisterTask(String account,String password,String confirmPassword,String code){
			this.password = password;
			this.confirmPassword = confirmPassword;
			this.account = account;
			this.code = code;
		}
		@Override
		public void run() {
			try{
				// Example: password "abc" with an empty confirmation sends 411 before the format
				// check runs; the code parameter is not checked here.
				if("".equals(password)){
					handler.sendMessage(handler.obtainMessage(410));
				}else if("".equals(confirmPassword)){
					handler.sendMessage(handler.obtainMessage(411));
				} else if(!PasswordValidator.isValidPassword(password)){
					handler.sendMessage(handler.obtainMessage(406));
				}else if(!password.equals(confirmPassword)){
					handler.sendMessage(handler.obtainMessage(407));
				}else{
					// Both account and password are encrypted; only response 200 sends a message,
					// 204.
					ApiResponse response = CartoonApi.modifyPassword(Crypto.encrypt(account), Crypto.encrypt(password), code);
					switch(response.getCode())
					{
						case 200:
							handler.sendMessage(handler.obtainMessage(204));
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
				synchronized (tasks) { tasks.clear(); }
			}
		}
		
	}	
}
