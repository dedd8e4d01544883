package com.lanvator.view.wxapi;

import android.os.Handler;
import android.widget.TextView;

import com.lanvator.application.CrashApplication;
import com.lanvator.view.NavigateActivity;
import com.lanvator.view.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Opened by WeChat Pay with the payment's answer (a PayResp in the extras); the SDK's handleIntent
 * takes it only with WeChat's checksum. PayJoinHandler shows it: message 0 paid, 1 not paid.
 */
public class WXPayEntryActivity extends NavigateActivity implements IWXAPIEventHandler {
	TextView resultText;
	private Handler handler = new PayJoinHandler(this);

	@Override
	public void onSetupContent() {
		setContentView(R.layout.activity_pay_result);
		super.onSetupContent();
		resultText = (TextView) findViewById(R.id.pay_txt_result);
		CrashApplication.api.handleIntent(getIntent(), this);
	}

	@Override
	public void setupNavigationBar() {
		super.setupNavigationBar();
		setNavigationTitle(getString(R.string.pay_result_title));
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			handler.sendEmptyMessage(resp.errCode == BaseResp.ErrCode.ERR_OK ? 0 : 1);
		}
	}
}
