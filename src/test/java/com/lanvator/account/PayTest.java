package com.lanvator.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanvator.TestApp;
import com.lanvator.imaging.UserSession;
import com.lanvator.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import com.lanvator.imaging.AppPreferences;
import com.lanvator.view.wxapi.WXPayEntryActivity;
import com.lanvator.views.PayActivity;

import billing.WXPayBilling;

/** Issue 14 job 2: the pay screen's order is answered unpaid by the billing stand-in; paid only when this test says so. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	static WXPayEntryActivity pay() {
		PayActivity a = Robolectric.buildActivity(PayActivity.class).setup().get();
		a.findViewById(R.id.pay_btn).performClick();
		TestApp.runUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 3000);
		WXPayEntryActivity r = Robolectric.buildActivity(WXPayEntryActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		TestApp.runUntil(() -> ((TextView) r.findViewById(R.id.pay_txt_result)).length() > 0, 3000);
		return r;
	}

	@Test
	public void payUnpaidThenPaid() {
		UserSession.userType = 0;
		WXPayEntryActivity r = pay();
		assertEquals(r.getString(R.string.pay_join_failed), ((TextView) r.findViewById(R.id.pay_txt_result)).getText().toString());
		assertEquals(0, UserSession.userType);

		WXPayBilling.setPaid(true);
		try {
			r = pay();
		} finally {
			WXPayBilling.setPaid(false);
		}
		assertEquals(r.getString(R.string.pay_join_successfully), ((TextView) r.findViewById(R.id.pay_txt_result)).getText().toString());
		assertEquals(1, UserSession.userType);
		assertEquals(1, AppPreferences.open(r).getUserType());
		assertNotNull(AppPreferences.open(r).getStopDate());
	}
}
