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

/** Issue 5 job 3: register checks its fields, registers a new email once, refuses it the second time. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	static void fill(android.app.Activity a, String email, String nick, String p1, String p2) {
		((TextView) a.findViewById(R.id.register_edit_username)).setText(email);
		((TextView) a.findViewById(R.id.register_edit_nickname)).setText(nick);
		((TextView) a.findViewById(R.id.register_edit_password1)).setText(p1);
		((TextView) a.findViewById(R.id.register_edit_password2)).setText(p2);
		a.findViewById(R.id.register_btn).performClick();
	}

	@Test
	public void register() {
		BackendServer server = TestApp.server();
		com.lanvator.views.RegisterActivity a = Robolectric.buildActivity(com.lanvator.views.RegisterActivity.class).setup().get();
		fill(a, "bob@example.com", "Bob", "secret1", "secret2");
		assertTrue(TestApp.runUntil(() -> a.getString(R.string.register_txt_wrong_repeat_password)
				.equals(ShadowToast.getTextOfLatestToast()), 5000));
		fill(a, "bob@example.com", "", "secret1", "secret1");
		assertTrue(TestApp.runUntil(() -> a.getString(R.string.common_nickname_empty)
				.equals(ShadowToast.getTextOfLatestToast()), 5000));

		fill(a, "bob@example.com", "Bob", "secret1", "secret1");
		assertTrue(TestApp.runUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing(), 5000));
		assertEquals("Bob", server.account("bob@example.com").nickname);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(a.isFinishing());

		com.lanvator.views.RegisterActivity b = Robolectric.buildActivity(com.lanvator.views.RegisterActivity.class).setup().get();
		fill(b, "bob@example.com", "Bob2", "secret1", "secret1");
		assertTrue(TestApp.runUntil(() -> b.getString(R.string.register_txt_email_already_exists)
				.equals(ShadowToast.getTextOfLatestToast()), 5000));
	}
}
