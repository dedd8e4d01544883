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

/** Issue 5 job 5: change password checks its fields, changes it on the server and in the stored session. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {
	static void fill(android.app.Activity a, String o, String n, String r) {
		((TextView) a.findViewById(R.id.modify_oldpassword)).setText(o);
		((TextView) a.findViewById(R.id.modify_newpassword)).setText(n);
		((TextView) a.findViewById(R.id.modify_renewpassword)).setText(r);
		a.findViewById(R.id.modify_btn).performClick();
	}

	@Test
	public void modifyPassword() throws Exception {
		BackendServer server = TestApp.server();
		server.addAccount("dan@example.com", "oldpass1", "Dan");
		UserSession.email = "dan@example.com";
		UserSession.password = "oldpass1";
		UserSession.userType = 0;
		UserSession.userSecret = MemberTest.secretOf("dan@example.com", "oldpass1");
		com.lanvator.views.ModifyPasswordActivity a = Robolectric.buildActivity(com.lanvator.views.ModifyPasswordActivity.class).setup().get();
		fill(a, "oldpass1", "newpass1", "newpass2");
		assertEquals(a.getString(R.string.matchrepassword), ShadowToast.getTextOfLatestToast());
		fill(a, "oldpass1", "new", "new");
		assertEquals(a.getString(R.string.regexpassword), ShadowToast.getTextOfLatestToast());
		fill(a, "oldpass1", "newpass1", "newpass1");
		assertTrue(TestApp.runUntil(a::isFinishing, 5000));
		assertEquals("newpass1", server.account("dan@example.com").password);
		assertEquals("newpass1", UserSession.password);
		assertEquals("newpass1", com.lanvator.cartoon.digest.Crypto.decrypt(
				a.getSharedPreferences("lanvator", 0).getString("password", null)));
	}
}
