/*
 * Activity that receives callbacks from the WeChat SDK. On creation and on each new intent it
 * hands the intent to the shared api, which calls back onReq or onResp. Responses are reported
 * with a long toast chosen by error code. Every handled request or response finishes the activity.
 * Messages from WeChat either relaunch this app or show an app-extend object's info as a toast.
 */
package com.lanvator.view.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.lanvator.application.CrashApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
    /**
     * Kept static so that a null response reuses the last non-null one, even across activity
     * instances.
     */
    private static BaseResp lastResp = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashApplication.api.handleIntent(getIntent(), this);
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
            Toast.makeText(this, ((WXAppExtendObject) msg.mediaObject).extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    public void onReq(BaseReq req) {
        finish();
    }

    public void onResp(BaseResp resp) {
        if (resp != null) {
            lastResp = resp;
        }
        // Each branch shows a toast and finishes. Codes other than OK, user cancel and auth denied
        // fall to the default message.
        switch (lastResp.errCode) {
            case BaseResp.ErrCode.ERR_OK /*0*/:
                Toast.makeText(this, "发送成功", Toast.LENGTH_LONG).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL /*-2*/:
                Toast.makeText(this, "发送取消", Toast.LENGTH_LONG).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED /*-4*/:
                Toast.makeText(this, "发送被拒绝", Toast.LENGTH_LONG).show();
                finish();
                break;
            default:
                Toast.makeText(this, "发送返回", Toast.LENGTH_LONG).show();
                finish();
                break;
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        CrashApplication.api.handleIntent(intent, this);
        // Finishes right after handing off the intent, so a new intent does not leave this screen
        // open.
        finish();
    }
}
