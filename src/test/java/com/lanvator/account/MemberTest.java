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
import android.graphics.Bitmap;
import android.os.Bundle;

import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.model.UserInfo2;
import com.lanvator.views.MemberActivity;
import com.lanvator.views.PayActivity;

/**
 * Issue 14 job 3 (member centre: email, expiry, privilege pages, usage bar, logo upload, continue
 * paying) and issue 5 job 8 (an expired secret is renewed by logging in again, then retried).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
	/** The secret a login gives (what LoginActivity leaves in UserSession). */
	static String secretOf(String email, String pwd) throws Exception {
		return UserInfo2.fromJson(CartoonApi.login(Crypto.encode(email), Crypto.encode(pwd)).getEntities())
				.getUserSecret();
	}

	@Test
	public void memberCentre() throws Exception {
		BackendServer server = TestApp.server();
		server.addAccount("eve@example.com", "secret1", "Eve").usedSeconds = 1200;
		UserSession.email = "eve@example.com";
		UserSession.password = "secret1";
		UserSession.userType = 1;
		UserSession.stopDate = "2027/12/31";
		UserSession.userSecret = secretOf("eve@example.com", "secret1");
		server.expireSessions();
		String expired = UserSession.userSecret;

		MemberActivity a = Robolectric.buildActivity(MemberActivity.class).setup().get();
		String texts = TestApp.visibleTexts(a);
		assertTrue(texts, texts.contains("eve@example.com") && texts.contains("2027/12/31"));
		assertEquals(3, ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager1)).getAdapter().getCount());
		// the first VipModifyTime gets 202; the task logs in again and asks again: 1200 s = 20 min
		assertTrue(TestApp.runUntil(() -> "20".equals(((TextView) a.findViewById(R.id.txt_position)).getText().toString()), 8000));
		assertNotEquals(expired, UserSession.userSecret);

		Bundle extras = new Bundle();
		extras.putParcelable("data", Bitmap.createBitmap(101, 48, Bitmap.Config.ARGB_8888));
		a.findViewById(R.id.img_my_logo).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(101, crop.getIntExtra("outputX", 0));
		shadowOf(a).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent().putExtras(extras));
		assertTrue(TestApp.runUntil(() -> !server.account("eve@example.com").logo.isEmpty(), 8000));

		a.findViewById(R.id.btn_pay_continue).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(MemberActivity.class.getName(), pay.getStringExtra("sender"));
	}
}
