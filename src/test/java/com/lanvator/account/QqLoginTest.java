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
import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.cartoon.lib.DatabaseInitializer;
import com.lanvator.views.LoginActivity;
import com.tencent.tauth.Tencent;

/** Issue 5 job 2: QQ login through the sign-in stand-in; without a QQ user it is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class QqLoginTest {
	@Test
	public void qqLogin() {
		BackendServer server = TestApp.server();
		UserSession.deviceId = "dev-qq";
		UserSession.email = null;
		DatabaseHelper.database = null;
		DatabaseInitializer.initDatabase(RuntimeEnvironment.getApplication(), null);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();

		Tencent.setSignedInUser(null, null, null);
		a.findViewById(R.id.login_img_logo_qq).performClick();
		TestApp.runUntil(() -> false, 500);
		assertFalse(a.isFinishing());
		assertNull(server.account("OPENID42@openid.com"));

		Tencent.setSignedInUser("OPENID42", "token42", "Qiu");
		a.findViewById(R.id.login_img_logo_qq).performClick();
		assertTrue(TestApp.runUntil(a::isFinishing, 8000));
		assertEquals("Qiu", server.account("OPENID42@openid.com").nickname);
		assertEquals("OPENID42@openid.com", UserSession.email);
		assertNotNull(UserSession.userSecret);
	}
}
