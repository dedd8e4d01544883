/*
 * Stand-in for cn.sharesdk.wechat.utils.WechatHandlerActivity of Mob's ShareSDK (served only from
 * Mob's own repository): the base of the WeChat callback activity. It reads a WeChat "show
 * message" request from the intent (WeChat's served open SDK classes) and hands its message to
 * onShowMessageFromWXReq; a "get message" request goes to onGetMessageFromWXReq.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class WechatHandlerActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		int type = extras == null ? 0 : extras.getInt("_wxapi_command_type");
		if (type == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX)
		{
			onGetMessageFromWXReq(null);
		}
		else if (type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX)
		{
			onShowMessageFromWXReq(new ShowMessageFromWX.Req(extras).message);
		}
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg)
	{
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg)
	{
	}
}
