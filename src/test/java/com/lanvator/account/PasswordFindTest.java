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

/** Issue 5 job 4: forgotten password in three steps: account, mailed code, new password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordFindTest {
	static void step(android.app.Activity a, int field, String text) {
		((TextView) a.findViewById(field)).setText(text);
		a.findViewById(R.id.find_btn_next).performClick();
	}

	@Test
	public void findPassword() {
		BackendServer server = TestApp.server();
		server.addAccount("cat@example.com", "oldpass1", "Cat");
		com.lanvator.views.LoginActivity login = Robolectric.buildActivity(com.lanvator.views.LoginActivity.class).setup().get();
		login.findViewById(R.id.login_txt_lost_password).performClick();
		Intent i = shadowOf(login).getNextStartedActivity();
		com.lanvator.views.PasswordFindFragmentActivity a = Robolectric
				.buildActivity(com.lanvator.views.PasswordFindFragmentActivity.class, i).setup().get();

		step(a, R.id.find_edit_account, "nobody@example.com");
		assertTrue(TestApp.runUntil(() -> a.getString(R.string.password_find_account_unknown)
				.equals(ShadowToast.getTextOfLatestToast()), 5000));
		step(a, R.id.find_edit_account, "cat@example.com");
		assertTrue(TestApp.runUntil(() -> a.findViewById(R.id.find_edit_code) != null, 5000));
		step(a, R.id.find_edit_code, "0000000");
		assertTrue(TestApp.runUntil(() -> a.getString(R.string.password_find_code_error)
				.equals(ShadowToast.getTextOfLatestToast()), 5000));
		step(a, R.id.find_edit_code, server.resetCode("cat@example.com"));
		assertTrue(TestApp.runUntil(() -> a.findViewById(R.id.find_edit_password) != null, 5000));
		((TextView) a.findViewById(R.id.find_edit_password2)).setText("newpass1");
		step(a, R.id.find_edit_password, "newpass1");
		assertTrue(TestApp.runUntil(a::isFinishing, 5000));
		assertEquals("newpass1", server.account("cat@example.com").password);
	}
}
