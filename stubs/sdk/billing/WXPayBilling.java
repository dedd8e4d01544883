/*
 * Stands in for the billing service that PayActivity hands an order to: WeChat Pay, which the WeChat
 * app runs and answers by opening <package>.wxapi.WXPayEntryActivity with the PayResp in the intent,
 * signed the way the open SDK's handleIntent checks it (WeChat's token, sender, content, version, MD5 checksum).
 * No billing service is rebuilt here: every payment answers unpaid (ERR_COMM) unless a caller's own
 * setPaid(true) (a test's) says the person at the payment screen paid. Answers arrive on the main
 * looper, like the WeChat app's.
 */
package billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXPayBilling
{
	private static final String SENDER = "com.tencent.mm";
	private static final int SENDER_VERSION = 0x27000d00;
	private static boolean paid;

	/** Whether the next payments are paid; false (the default) answers unpaid. */
	public static void setPaid(boolean value)
	{
		paid = value;
	}

	/** Takes the order and answers it by opening the app's WXPayEntryActivity. */
	public static boolean pay(final Activity from, final PayReq req)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				PayResp resp = new PayResp();
				resp.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_COMM;
				resp.errStr = paid ? null : "unpaid";
				resp.prepayId = req.prepayId;
				resp.extData = req.extData;
				Bundle extras = new Bundle();
				resp.toBundle(extras);
				Intent intent = new Intent();
				intent.setClassName(from.getPackageName(), from.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtras(extras);
				String content = "weixin://sendresp";
				intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
						.putExtra("_mmessage_sdkVersion", SENDER_VERSION).putExtra("_mmessage_appPackage", SENDER)
						.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, SENDER_VERSION, SENDER));
				from.startActivity(intent);
			}
		});
		return true;
	}
}
