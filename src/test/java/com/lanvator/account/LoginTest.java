package com.lanvator.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.lanvator.TestApp;
import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.cartoon.lib.DatabaseInitializer;
import com.lanvator.imaging.UserSession;
import com.lanvator.view.R;
import com.lanvator.views.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Issue 5 job 1: email login refuses bad input and wrong passwords, and stores a good login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	static void type(LoginActivity a, String email, String pwd) {
		((TextView) a.findViewById(R.id.login_edit_username)).setText(email);
		((TextView) a.findViewById(R.id.login_edit_password)).setText(pwd);
		a.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void emailLogin() {
		BackendServer server = TestApp.server();
		server.addAccount("ann@example.com", "secret1", "Ann");
		UserSession.deviceId = "dev-1";
		DatabaseHelper.database = null;
		DatabaseInitializer.initDatabase(RuntimeEnvironment.getApplication(), null);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();

		type(a, "", "");
		assertTrue(TestApp.runUntil(() -> a.getString(R.string.common_email_or_password_is_empty)
				.equals(ShadowToast.getTextOfLatestToast()), 5000));
		type(a, "ann@example.com", "wrongpw");
		assertTrue(TestApp.runUntil(() -> a.getString(R.string.login_txt_password_error)
				.equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(a.isFinishing());

		type(a, "ann@example.com", "secret1");
		assertTrue(TestApp.runUntil(a::isFinishing, 5000));
		SharedPreferences p = a.getSharedPreferences("lanvator", 0);
		assertEquals("ann@example.com", p.getString("email", null));
		assertEquals("secret1", Crypto.decrypt(p.getString("password", null)));
		assertEquals(server.account("ann@example.com").id, p.getInt("user_id", -1));
		assertEquals("Ann", UserSession.nickname);
		assertNotNull(UserSession.userSecret);
	}
}
