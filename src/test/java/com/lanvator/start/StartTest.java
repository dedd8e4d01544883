/*
 * Covers the start screen under several conditions: a first start with all permissions, denied or
 * cancelled permission prompts, a later start with a saved account, and the guide's pages. Each
 * start test builds StartActivity and waits for it to finish. It then drains the activities the
 * start opened through opened() and compares the set of their class names. The last test checks
 * that crash reports reach the test server for an expired session and for a guest. It uses crash()
 * to keep the JVM running while the app's crash handler runs.
 */
package com.lanvator.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanvator.TestApp;
import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.imaging.UserSession;
import com.lanvator.model.UserInfo2;
import com.lanvator.view.R;
import com.lanvator.view.StartActivity;
import com.lanvator.views.GuidePageActivity;
import com.lanvator.views.LanvatorFragmentActivity;
import com.lanvator.views.LanvatorService;
import com.lanvator.views.LoginActivity;

import java.security.Permission;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The screens the start opened, by class name (the permission prompt names none). */
	static Map<String, Intent> opened(StartActivity start) {
		Map<String, Intent> opened = new HashMap<String, Intent>();
		// getNextStartedActivity removes each intent as it is read, so the loop empties the queue
		// and a later call sees only activities started afterwards.
		for (Intent i; (i = shadowOf(start).getNextStartedActivity()) != null;) {
			// The permission prompt is started with an action and no component, so it is skipped
			// instead of failing on getComponent().getClassName().
			if (i.getComponent() != null) {
				// Keyed by class name, so a screen started twice appears once, holding the later
				// intent.
				opened.put(i.getComponent().getClassName(), i);
			}
		}
		return opened;
	}

	@Test
	public void firstStartPreparesDatabaseSyncsElementsAndOpensMainWithGuide() {
		TestApp.server();
		TestApp.grantAll();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Preparing the database and syncing with the server happen before the start finishes,
		// hence the long 20000 ms wait.
		assertTrue(TestApp.runUntil(() -> start.isFinishing(), 20000));

		// The main screen with the guide on top of it.
		assertEquals(new HashSet<String>(Arrays.asList(LanvatorFragmentActivity.class.getName(),
				GuidePageActivity.class.getName())), opened(start).keySet());

		// The notice service runs and posts the replacement's notice.
		Intent service = shadowOf(start).getNextStartedService();
		assertEquals(LanvatorService.class.getName(), service.getComponent().getClassName());
		// Robolectric does not run a started service by itself, so it is created from the intent
		// the start sent.
		Robolectric.buildService(LanvatorService.class, service).create();
		NotificationManager nm = (NotificationManager) start.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(TestApp.runUntil(() -> shadowOf(nm).size() == 1, 5000));

		// The shipped database is in place, and the replacement's change log has been applied.
		Cursor c = DatabaseHelper.getDatabase().rawQuery(
				"select count(*) from sqlite_master where type='table'", null);
		c.moveToFirst();
		// A count of 18 or more tables tells the shipped database apart from an empty one.
		assertTrue(c.getInt(0) >= 18);
		c.close();
		c = DatabaseHelper.getDatabase().rawQuery("select Name from tb_cbody where Id = ?",
				new String[] { "1001" });
		assertTrue("synced body element", c.moveToFirst());
		c.close();
	}

	@Test
	public void storageDeniedShowsTipAndFinishes() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The callback is called directly; names and results pair by index, so phone state is
		// granted and write storage denied.
		start.onRequestPermissionsResult(100,
				new String[] { "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE" },
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		tip.dismiss();
		// The wait's result is not asserted; the next line's assertion reports a timeout.
		TestApp.runUntil(() -> start.isFinishing(), 2000);
		assertTrue(start.isFinishing());
	}

	@Test
	public void cancelledPermissionPromptShowsStorageTipAndFinishes() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The user backs out of the permission prompt: it answers with no results.
		Intent prompt = shadowOf(start).getNextStartedActivity();
		// Robolectric records the system permission dialog as a started activity with this action,
		// which is why opened() skips intents without a component.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.getAction());
		shadowOf(start).receiveResult(prompt, Activity.RESULT_CANCELED, null);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals(start.getString(R.string.permission_write_external_storage_tip),
				((TextView) tip.findViewById(R.id.message)).getText().toString());
		tip.findViewById(R.id.btn_ok).performClick();
		assertTrue(TestApp.runUntil(() -> start.isFinishing(), 2000));
	}

	@Test
	public void guideShowsFivePagesAndStartsFromTheLast() {
		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.viewpager1);
		View start = guide.findViewById(R.id.btn_start);
		// Five pages, with the start button hidden until the last page, index 4, is current.
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(View.GONE, start.getVisibility());
		pager.setCurrentItem(4);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterStartLogsInWithTheSavedAccountAndOpensOnlyMain() throws Exception {
		BackendServer server = TestApp.server();
		TestApp.grantAll();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		// The database is put in place first, so this start behaves as a later one.
		new DatabaseHelper(RuntimeEnvironment.getApplication(), null).prepareDatabase();
		server.addAccount("later@example.com", "secret1", "Nova");
		// What an earlier start and login saved; the nickname has since changed on the server.
		RuntimeEnvironment.getApplication().getSharedPreferences("lanvator", 0).edit().putBoolean("first_start", false)
				.putBoolean("has_sent_local_flag", true).putInt("user_type", 0).putString("email", "later@example.com")
				.putString("password", Crypto.encrypt("secret1")).putString("nickname", "Ann").commit();
		// Clears any secret left over, so a non-null secret afterwards can only come from this
		// start's login.
		UserSession.userSecret = null;
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertTrue(TestApp.runUntil(() -> start.isFinishing(), 20000));
		Map<String, Intent> opened = opened(start);
		assertEquals(new HashSet<String>(Arrays.asList(LanvatorFragmentActivity.class.getName())), opened.keySet());
		// The stored secret must map to the saved account on the server, showing that the start
		// logged in with the saved email and password.
		assertEquals(server.account("later@example.com"), server.accountBySecret(UserSession.userSecret));
		LanvatorFragmentActivity main = Robolectric.buildActivity(LanvatorFragmentActivity.class,
				opened.get(LanvatorFragmentActivity.class.getName())).setup().get();
		// The sidebar shows the server's nickname Nova rather than the saved Ann.
		assertEquals("Nova", ((TextView) main.findViewById(R.id.sidebar_txt_username)).getText().toString());
	}

	@Test
	public void refusedPhoneStateShowsTipThenLoginFromTheStartLogsIn() {
		TestApp.server().addAccount("phone@example.com", "secret1", "Pia");
		// Clears both, so the start has neither a device id nor a session to use.
		UserSession.deviceId = UserSession.userSecret = null;
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The start's own request is read back so its code and permission names reach the callback
		// unchanged.
		ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
		// The user allows storage and refuses phone state.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
		// Results pair with the requested names by index: the first is refused and the second
		// granted, which matches phone state and then storage.
		start.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED });
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals(start.getString(R.string.permission_read_phone_state_tip),
				((TextView) tip.findViewById(R.id.message)).getText().toString());
		tip.findViewById(R.id.btn_ok).performClick();
		assertTrue(TestApp.runUntil(() -> start.isFinishing(), 20000));

		Map<String, Intent> opened = opened(start);
		assertEquals(new HashSet<String>(Arrays.asList(LanvatorFragmentActivity.class.getName(),
				LoginActivity.class.getName())), opened.keySet());
		Intent intent = opened.get(LoginActivity.class.getName());
		assertEquals("appstart", intent.getStringExtra("sender"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((TextView) login.findViewById(R.id.login_edit_username)).setText("phone@example.com");
		((TextView) login.findViewById(R.id.login_edit_password)).setText("secret1");
		login.findViewById(R.id.login_btn).performClick();
		// Login goes to the test server, so the test waits for the screen to finish before
		// checking the session.
		assertTrue(TestApp.runUntil(() -> login.isFinishing(), 5000));
		assertEquals("phone@example.com", UserSession.email);
		assertNotNull(UserSession.userSecret);
	}

	@Test
	public void crashReportReachesTheServerForAnExpiredUserAndForAGuest() throws Exception {
		BackendServer server = TestApp.server();
		server.addAccount("crash@example.com", "secret1", "Cai");
		UserSession.email = "crash@example.com";
		UserSession.password = "secret1";
		// Logs in through the API directly to obtain a real session secret, which expireSessions
		// then invalidates on the server.
		UserSession.userSecret = UserInfo2.fromJson(CartoonApi.login(Crypto.encode(UserSession.email),
				Crypto.encode(UserSession.password)).getEntities()).getUserSecret();
		server.expireSessions();
		crash(server, "crash of a user whose session expired");

		// The chained assignment clears email, password and secret together, leaving only a device
		// id, as for a guest.
		UserSession.email = UserSession.password = UserSession.userSecret = null;
		UserSession.deviceId = "dev-crash";
		crash(server, "crash of a guest");
	}

	/**
	 * A thread of the app fails, and the handler the application set reports it. The handler then
	 * ends the process: while it runs, a security manager refuses System.exit, so the test JVM stays.
	 */
	static void crash(BackendServer server, String text) throws InterruptedException {
		// The manager permits everything except exit, so only System.exit is refused.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// The exception is thrown from System.exit inside the crashing thread and ends the
				// handler rather than the JVM.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// This thread sets no handler of its own, so its uncaught exception goes to the
			// default handler the application installed.
			Thread thread = new Thread(() -> {
				throw new IllegalStateException(text);
			});
			thread.start();
			// Looks for a report carrying this text together with the versionName and MODEL fields
			// the app adds.
			assertTrue(TestApp.runUntil(() -> server.crashReports().stream()
					.anyMatch(r -> r.contains(text) && r.contains("versionName=3.2.2") && r.contains("MODEL=")), 5000));
			// Waits for the thread, and thus its handler, to end before the security manager is
			// removed.
			thread.join();
		} finally {
			// The manager is removed in finally so that exit checks return to normal even when the
			// wait fails.
			System.setSecurityManager(null);
		}
	}
}
