package com.lanvator.views;

import android.view.View;

import com.lanvator.view.NavigateActivity;
import com.lanvator.view.R;
import com.tencent.mm.opensdk.modelpay.PayReq;

import billing.WXPayBilling;

/**
 * Pay screen for a year of membership. The order goes to WeChat Pay; its answer opens
 * WXPayEntryActivity, which shows the result. The extra "sender" names the screen that opened it.
 */
public class PayActivity extends NavigateActivity implements View.OnClickListener {

	@Override
	public void onSetupContent() {
		setContentView(R.layout.activity_pay);
		super.onSetupContent();
	}

	@Override
	public void setListeners() {
		super.setListeners();
		findViewById(R.id.pay_btn).setOnClickListener(this);
	}

	@Override
	public void setupNavigationBar() {
		super.setupNavigationBar();
		setNavigationTitle(getString(R.string.pay_title));
	}

	@Override
	public void onClick(View v) {
		PayReq req = new PayReq();
		req.appId = "YOUR_WECHAT_APP_ID";
		req.packageValue = "Sign=WXPay";
		req.extData = getIntent().getStringExtra("sender");
		WXPayBilling.pay(this, req);
	}
}
