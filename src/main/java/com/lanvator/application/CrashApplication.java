/*
 * Installs the process-wide crash handler before the base application starts. It then creates and
 * registers the WeChat API object that other code reads through the static field.
 */
package com.lanvator.application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class CrashApplication extends BaseApplication {
	// IWXAPI 是第三方app和微信通信的openapi接口
    public static IWXAPI api;
    
	@Override
	public void onCreate() {
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		
		super.onCreate();
		
		registerWeChat();
	}
	
	private void registerWeChat()
	{
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		
		// 将该app注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
}
