/*
 * Catches uncaught exceptions for the whole process and builds a text report from the app version,
 * every Build field and the stack traces. It logs that report, starts a background upload of it,
 * waits three seconds and then kills the process. init must run first, because it stores the
 * context and the previous default handler that later steps depend on. The uploader copies the
 * session credentials when it is created. On a 202 reply it logs in again with email and password
 * or with the device ID, then re-runs itself on a new thread holding the new secret.
 */
package com.lanvator.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.imaging.UserSession;
import com.lanvator.model.UserInfo2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler 
{

	/**
	 * Handler that was the default before init. It is reached only when handleException declines,
	 * and that happens only for a null throwable.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Created eagerly. The constructor is private, so getInstance is the only way to get a
	 * handler.
	 */
	private static CrashHandler instance = new CrashHandler();
	private Context context;
	
	/**
	 * Filled by collectDeviceInfo and read by saveCrashInfo. Repeated collections overwrite the
	 * same keys rather than adding new entries.
	 */
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
	
	private CrashHandler()
	{}
	
	public static CrashHandler getInstance()
	{
		return instance;
	}
	
	public void init(Context ctx) 
	{
		context = ctx;
		// The old default must be read before this object replaces it; otherwise defaultHandler
		// would point back to this handler.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) 
	{
		// Any non-null throwable, or a null one when no previous handler exists, takes the kill
		// branch.
		if (!handleException(ex) && defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {                
            try {
                // The fixed pause gives the uploader thread started in saveCrashInfo time to run.
                // The upload is not awaited, so a slower request is cut off by the kill.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "error : ", e);
            }
            // 退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
	}

	private boolean handleException(Throwable ex) 
	{
		// A null throwable produces no report and returns false, which lets uncaughtException pass
		// it to the previous handler.
		if (ex == null) {
            return false;
        }
        // 收集设备参数信息 
        collectDeviceInfo(context);
        // 记录并上传日志信息 
        saveCrashInfo(ex);
        return true; 
	}
	
	public void collectDeviceInfo(Context context)
	{
		 try {
	            PackageManager pm = context.getPackageManager();
	            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
	            if (pi != null) {
	                // A missing versionName is stored as the text "null".
	                String versionName = pi.versionName == null ? "null" : pi.versionName;
	                String versionCode = pi.versionCode + "";
	                deviceInfo.put("versionName", versionName);
	                deviceInfo.put("versionCode", versionCode);
	            }
	        } catch (PackageManager.NameNotFoundException e) {
	            Log.e("CrashHandler", "an error occured when collect package info", e);
	        }
	        // field.get(null) reads static values. A field that throws, including one whose value
	        // is null and so fails in toString, is logged and skipped, and the loop carries on.
	        Field[] fields = Build.class.getDeclaredFields();
	        for (Field field : fields) {
	            try {
	                field.setAccessible(true);
	                deviceInfo.put(field.getName(), field.get(null).toString());
	                Log.d("CrashHandler", field.getName() + " : " + field.get(null));
	            } catch (Exception e) {
	                Log.e("CrashHandler", "an error occured when collect crash info", e);
	            }
	        }
	}
	
	private String saveCrashInfo(Throwable ex)
	{
		// The report is one "key=value" line per map entry in HashMap order, for example
		// "versionCode=12", followed by the stack trace text.
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}
		
		Writer writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		// The loop walks getCause until it returns null and prints each cause's trace again as its
		// own block.
		Throwable cause = ex.getCause();
		while (cause != null)
		{
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		// Closing flushes the PrintWriter into the StringWriter, so toString below sees all of the
		// text.
		pw.close();
		
		String result = writer.toString();
		sb.append(result);
		String log = sb.toString();
		Log.i("CrashHandler", "@dev:log=\n"+log);
		
		Log.i("CrashHandler", "@dev:log=\n"+log);
		// The upload gets its own thread so this method returns at once. The caller ignores the
		// return value.
		new Thread(new LogUploader(log)).start();
		
		return null;

	}
	
	/**
	 * Copies the UserSession values at construction. A re-login writes the new secret into this
	 * instance, so the re-run started with this object uses it.
	 */
	private class LogUploader implements Runnable
	{
		private String logText;
		private String userSecret;
		private String deviceId;
		private String email;
		private String password;
		
		public LogUploader(String logText)
		{
			this.logText = logText;
			userSecret = UserSession.userSecret;
			deviceId = UserSession.deviceId;
			email = UserSession.email;
			password = UserSession.password;
		}
		
		public void run()
		{
			try
			{
				ApiResponse response = CartoonApi.uploadDateErrorLog(userSecret, logText);
				// 200 ends the task. 202 triggers a login attempt. Any other code, or any
				// exception, ends the task silently.
				if (response.getCode() == 200)
				{
					// Log上传成功
				}
				else if ( response.getCode() == 202 )
				{
					// Account login is used only when both email and password were stored;
					// otherwise the task falls back to device-ID login.
					if ( email != null && password != null )
					{
						// 使用帐号密码登录
						response = CartoonApi.login( 
								Crypto.encrypt(email),
								Crypto.encrypt(password) );
						// On success the same uploader, now holding the parsed secret, is started
						// again on a fresh thread. A failed login ends the task.
						if (response.getCode() == 200)
						{
							// Account login entities are JSON, parsed to get the secret.
							userSecret = UserInfo2.fromJson(response.getEntities()).getUserSecret();
							// 重新运行一次上传任务
							new Thread(this).start();
						}
					}
					else
					{
						if (deviceId == null) 
						{
							// Uses the outer handler's context that init stored.
							TelephonyManager tm = (TelephonyManager) 
								context.getSystemService(Context.TELEPHONY_SERVICE);
							deviceId = tm.getDeviceId();
						}
						
						// 如果没有用户信息则使用设备ID登录
						response = CartoonApi.touristLogin(Crypto.encrypt(deviceId));
						// A failed tourist login ends the task without retrying.
						if (response.getCode() == 200)
						{
							// The tourist-login entities value is the new secret as it is.
							userSecret = response.getEntities();
							// 重新运行一次上传任务
							new Thread(this).start();
						}
					}
					
				}
			}
			catch(Exception ex)
			{
				
			}
		}
	}
}
