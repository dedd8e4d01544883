/*
 * Drives the account screens end to end under Robolectric against the in-process BackendServer.
 * main() builds the main screen for a guest or for a stored, logged-in account; follow() taps a
 * view and builds the activity it launched; fill() types into fields and submits; toast() and
 * runUntil wait for results that arrive asynchronously. UserSession is static and shared across
 * tests, so it is reset after each one. The server lives for the whole JVM, so each test uses its
 * own e-mail address. Tests check the screen's outcome as well as the state stored on the server
 * and in SharedPreferences.
 */
package com.lanvator.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lanvator.TestApp;
import com.lanvator.cartoon.dialog.EditDialog;
import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.imaging.UserSession;
import com.lanvator.model.UserInfo2;
import com.lanvator.task.AccountManager;
import com.lanvator.task.BookmarkManager;
import com.lanvator.view.R;
import com.lanvator.views.LanvatorFragmentActivity;
import com.lanvator.views.LoginActivity;
import com.lanvator.views.ModifyPasswordActivity;
import com.lanvator.views.PasswordFindFragmentActivity;
import com.lanvator.views.RegisterActivity;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Login by e-mail or QQ, register, find, modify the password, change the nickname and log out, each from the main screen's side menu as the app reaches its screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Field ids listed in the order in which fill() receives its texts: e-mail, then password.
	 */
	static final int[] LOGIN = { R.id.login_edit_username, R.id.login_edit_password };
	/**
	 * E-mail, nickname, password and repeated password, in that order.
	 */
	static final int[] REGISTER = { R.id.register_edit_username, R.id.register_edit_nickname,
			R.id.register_edit_password1, R.id.register_edit_password2 };
	static final int[] MODIFY = { R.id.modify_oldpassword, R.id.modify_newpassword, R.id.modify_renewpassword };

	/** The main screen as the start opens it, for a stored account (secret1, Ann) of this type or a guest (null). */
	static ActivityController<LanvatorFragmentActivity> main(String email, int type) throws Exception {
		// Starts or reuses the shared backend and points Config.serverBase at it before any
		// request is made.
		BackendServer server = TestApp.server();
		TestApp.grantAll();
		// a thread left over from an earlier test must not end the JVM through the app's crash handler
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
		new DatabaseHelper(RuntimeEnvironment.getApplication(), null).prepareDatabase();
		// Cleared first, so a guest run never inherits a secret left by an earlier test.
		UserSession.userSecret = null;
		if (email != null) {
			server.addAccount(email, "secret1", "Ann");
			// Logs in directly through CartoonApi to get a real secret, so the main screen opens
			// already signed in without passing through LoginActivity.
			UserSession.userSecret = UserInfo2.fromJson(CartoonApi.login(Crypto.encode(email), Crypto.encode("secret1"))
					.getEntities()).getUserSecret();
			SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("lanvator", 0).edit()
					.putInt("user_type", type).putString("email", email).putString("password", Crypto.encrypt("secret1"))
					.putString("nickname", "Ann");
			// Only type 1 gets a stop date; other types store null, which removes the key.
			e.putString("stop_date", type == 1 ? "2027/12/31" : null).commit();
		}
		// setup() runs the activity through create, start and resume and makes it visible, so the
		// side menu can be clicked at once.
		return Robolectric.buildActivity(LanvatorFragmentActivity.class).setup();
	}

	/** The session as a new process has it, for the tests that come next. */
	@After
	public void endProcess() {
		newProcess();
	}

	static void newProcess() {
		// All static session fields go back to null or -1, as in a newly started process.
		UserSession.email = UserSession.password = UserSession.userSecret = UserSession.nickname = UserSession.stopDate = null;
		UserSession.userType = UserSession.userId = -1;
	}

	/** Taps the view and opens the screen it starts, as Android would. */
	static <T extends Activity> T follow(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		// The intent the click queued; follow() fails if the tap started nothing or started a
		// different class.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// Built from that intent, so the extras the app put in reach the new screen.
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** A guest's side menu "Login". */
	static LoginActivity login() throws Exception {
		// For a guest the logout button acts as login, and that is what opens LoginActivity.
		return follow(main(null, -1).get(), R.id.sidebar_btn_logout, LoginActivity.class);
	}

	/**
	 * texts are paired with ids by index, so there must be at least as many texts as ids.
	 */
	static void fill(Activity a, int button, int[] ids, String... texts) {
		for (int i = 0; i < ids.length; i++) {
			((TextView) a.findViewById(ids[i])).setText(texts[i]);
		}
		a.findViewById(button).performClick();
	}

	static boolean toast(Activity a, int string) {
		// Polls because the toast may come from a background response; returns false once the
		// stretched timeout passes.
		return TestApp.runUntil(() -> a.getString(string).equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void emailLogin() throws Exception {
		ActivityController<LanvatorFragmentActivity> c = main(null, -1);
		// The same instance that main() started, because TestApp keeps one server per JVM.
		BackendServer server = TestApp.server();
		server.addAccount("ann@example.com", "secret1", "Ann");
		LoginActivity a = follow(c.get(), R.id.sidebar_btn_logout, LoginActivity.class);
		// Empty fields are refused with a toast before any request is sent.
		fill(a, R.id.login_btn, LOGIN, "", "");
		assertTrue(toast(a, R.string.common_email_or_password_is_empty));
		fill(a, R.id.login_btn, LOGIN, "ann@example.com", "wrongpw");
		assertTrue(toast(a, R.string.login_txt_password_error));
		assertFalse(a.isFinishing());

		fill(a, R.id.login_btn, LOGIN, "ann@example.com", "secret1");
		// A successful login closes the screen; the stored password is encrypted, hence the
		// decrypt below.
		assertTrue(TestApp.runUntil(a::isFinishing, 5000));
		SharedPreferences p = a.getSharedPreferences("lanvator", 0);
		assertEquals("ann@example.com", p.getString("email", null));
		assertEquals("secret1", Crypto.decrypt(p.getString("password", null)));
		assertEquals(server.account("ann@example.com").id, p.getInt("user_id", -1));
		assertNotNull(UserSession.userSecret);
		// back on the main screen the side menu names the user
		c.pause().resume();
		assertEquals("Ann", text(c.get(), R.id.sidebar_txt_username));
	}

	@Test
	public void qqLogin() throws Exception {
		LoginActivity a = login();
		// With no signed-in QQ user, the tap must neither close the screen nor create an account
		// on the server.
		Tencent.setSignedInUser(null, null, null);
		a.findViewById(R.id.login_img_logo_qq).performClick();
		TestApp.runUntil(() -> false, 500);
		assertFalse(a.isFinishing());
		assertNull(TestApp.server().account("OPENID42@openid.com"));

		// The server account is keyed by the QQ openid and takes the QQ nickname, as the
		// assertions below check.
		Tencent.setSignedInUser("OPENID42", "token42", "Qiu Lan");
		a.findViewById(R.id.login_img_logo_qq).performClick();
		assertTrue(TestApp.runUntil(a::isFinishing, 8000));
		assertEquals("Qiu Lan", TestApp.server().account("OPENID42@openid.com").nickname);
		assertEquals("OPENID42@openid.com", UserSession.email);
		assertNotNull(UserSession.userSecret);
	}

	@Test
	public void qqLoginAfterLookingAtRegister() throws Exception {
		LoginActivity a = login();
		// the user opens quick register and goes back without registering
		RegisterActivity r = follow(a, R.id.login_txt_quickly_register, RegisterActivity.class);
		r.findViewById(R.id.navigation_left_button).performClick();
		assertTrue(r.isFinishing());

		// signing in with QQ from the login screen still signs in and closes it
		Tencent.setSignedInUser("OPENID43", "token43", "Rui Lan");
		a.findViewById(R.id.login_img_logo_qq).performClick();
		assertTrue("login screen closes after QQ sign-in", TestApp.runUntil(a::isFinishing, 8000));
		assertEquals("Rui Lan", TestApp.server().account("OPENID43@openid.com").nickname);
		assertEquals("OPENID43@openid.com", UserSession.email);
	}

	@Test
	public void register() throws Exception {
		LoginActivity login = login();
		RegisterActivity a = follow(login, R.id.login_txt_quickly_register, RegisterActivity.class);
		// The repeated password is checked first, then the nickname; neither case reaches the
		// server.
		fill(a, R.id.register_btn, REGISTER, "bob@example.com", "Bob", "secret1", "secret2");
		assertTrue(toast(a, R.string.register_txt_wrong_repeat_password));
		fill(a, R.id.register_btn, REGISTER, "bob@example.com", "", "secret1", "secret1");
		assertTrue(toast(a, R.string.common_nickname_empty));

		fill(a, R.id.register_btn, REGISTER, "bob@example.com", "Eve Lin", "secret1", "secret1");
		// A successful registration shows a dialog, and its OK button closes the register screen.
		assertTrue(TestApp.runUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing(), 5000));
		assertEquals("Eve Lin", TestApp.server().account("bob@example.com").nickname);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(a.isFinishing());

		// Registering the same e-mail a second time is refused by the server.
		RegisterActivity b = follow(login, R.id.login_txt_quickly_register, RegisterActivity.class);
		fill(b, R.id.register_btn, REGISTER, "bob@example.com", "Bob2", "secret1", "secret1");
		assertTrue(toast(b, R.string.register_txt_email_already_exists));
	}

	@Test
	public void findPassword() throws Exception {
		TestApp.server().addAccount("cat@example.com", "oldpass1", "Cat");
		PasswordFindFragmentActivity a = follow(login(), R.id.login_txt_lost_password, PasswordFindFragmentActivity.class);
		// a busy device: the UI thread pauses as it lists each step's task, and every step still runs
		Field loader = PasswordFindFragmentActivity.class.getDeclaredField("passwordFindLoader");
		Field tasks = AccountManager.class.getDeclaredField("tasks");
		loader.setAccessible(true);
		tasks.setAccessible(true);
		// Swaps the loader's private task list for one that sleeps half a second on each add, so
		// the UI thread is slow while it queues each step's task.
		tasks.set(loader.get(a), new ArrayList<Runnable>() {
			@Override
			public boolean add(Runnable task) {
				LockSupport.parkNanos(500_000_000L);
				return super.add(task);
			}
		});
		int[] account = { R.id.find_edit_account }, code = { R.id.find_edit_code };
		// An unknown account stays on the first step and only shows a toast.
		fill(a, R.id.find_btn_next, account, "nobody@example.com");
		assertTrue(toast(a, R.string.password_find_account_unknown));
		fill(a, R.id.find_btn_next, account, "cat@example.com");
		// The code field exists only once the screen has moved to step two; null means it is still
		// on step one.
		assertTrue(TestApp.runUntil(() -> a.findViewById(R.id.find_edit_code) != null, 5000));
		fill(a, R.id.find_btn_next, code, "0000000");
		assertTrue(toast(a, R.string.password_find_code_error));
		// The correct code comes from the server's own record for the account.
		fill(a, R.id.find_btn_next, code, TestApp.server().resetCode("cat@example.com"));
		assertTrue(TestApp.runUntil(() -> a.findViewById(R.id.find_edit_password) != null, 5000));
		fill(a, R.id.find_btn_next, new int[] { R.id.find_edit_password, R.id.find_edit_password2 }, "newpass1", "newpass1");
		assertTrue(TestApp.runUntil(a::isFinishing, 5000));
		assertEquals("newpass1", TestApp.server().account("cat@example.com").password);
	}

	@Test
	public void findPasswordScreenTurnedAtTheCodeStepStartsAgain() throws Exception {
		TestApp.server().addAccount("dot@example.com", "oldpass1", "Dot");
		ActivityController<PasswordFindFragmentActivity> c = Robolectric.buildActivity(PasswordFindFragmentActivity.class).setup();
		int[] account = { R.id.find_edit_account };
		fill(c.get(), R.id.find_btn_next, account, "dot@example.com");
		assertTrue(TestApp.runUntil(() -> c.get().findViewById(R.id.find_edit_code) != null, 5000));
		// the device is turned: the screen is made again, at the first step
		c.recreate();
		PasswordFindFragmentActivity b = c.get();
		// After recreate the screen is back at the account step, with no code field.
		assertNull(b.findViewById(R.id.find_edit_code));
		fill(b, R.id.find_btn_next, account, "dot@example.com");
		assertTrue(TestApp.runUntil(() -> b.findViewById(R.id.find_edit_code) != null, 5000));
	}

	@Test
	public void modifyPassword() throws Exception {
		ModifyPasswordActivity a = follow(main("dan@example.com", 0).get(), R.id.sidebar_modify_password,
				ModifyPasswordActivity.class);
		// Both checks here need no wait, because the toast is shown at once, before any request.
		fill(a, R.id.modify_btn, MODIFY, "secret1", "newpass1", "newpass2");
		assertEquals(a.getString(R.string.matchrepassword), ShadowToast.getTextOfLatestToast());
		fill(a, R.id.modify_btn, MODIFY, "secret1", "new", "new");
		assertEquals(a.getString(R.string.regexpassword), ShadowToast.getTextOfLatestToast());
		fill(a, R.id.modify_btn, MODIFY, "secret1", "newpass1", "newpass1");
		assertTrue(TestApp.runUntil(a::isFinishing, 5000));
		assertEquals("newpass1", TestApp.server().account("dan@example.com").password);
		// the stored password follows, so the next silent login works
		assertEquals("newpass1", UserSession.password);
		assertEquals("newpass1", Crypto.decrypt(a.getSharedPreferences("lanvator", 0).getString("password", null)));
	}

	@Test
	public void modifyPasswordAgainAfterAWrongOldPassword() throws Exception {
		ModifyPasswordActivity a = follow(main("eli@example.com", 0).get(), R.id.sidebar_modify_password,
				ModifyPasswordActivity.class);
		Field request = ModifyPasswordActivity.class.getDeclaredField("passwordRequest");
		Field tasks = BookmarkManager.class.getDeclaredField("tasks");
		request.setAccessible(true);
		tasks.setAccessible(true);
		// The screen's pending request tasks; the list is empty once the server's reply has been
		// handled.
		List<?> pending = (List<?>) tasks.get(request.get(a));
		// a wrong old password: the server refuses it, and the screen stays with its loading dialog
		fill(a, R.id.modify_btn, MODIFY, "wrongpw", "newpass1", "newpass1");
		Dialog loading = ShadowDialog.getLatestDialog();
		TestApp.runUntil(pending::isEmpty, 5000); // the server has answered
		// On refusal the loading dialog stays up and the screen stays open.
		assertTrue(loading.isShowing());
		assertFalse(a.isFinishing());
		assertEquals("secret1", TestApp.server().account("eli@example.com").password);

		// the user closes the dialog with back and submits the right old password
		loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(loading.isShowing());
		fill(a, R.id.modify_btn, MODIFY, "secret1", "newpass1", "newpass1");
		assertTrue("second submit changes the password", TestApp.runUntil(a::isFinishing, 5000));
		assertEquals("newpass1", TestApp.server().account("eli@example.com").password);
	}

	@Test
	public void changeNickname() throws Exception {
		LanvatorFragmentActivity a = main("nick@example.com", 0).get();
		assertEquals("Ann", text(a, R.id.sidebar_txt_username));
		a.findViewById(R.id.sidebar_txt_username).performClick();
		// Tapping the name opens an EditDialog; its text field and save button are used directly.
		EditDialog d = (EditDialog) ShadowDialog.getLatestDialog();
		d.tipsText.setText("Ann Marie");
		d.saveButton.performClick();
		// Waits for the server to change first, then checks that the menu, the prefs and the
		// dialog all follow.
		assertTrue(TestApp.runUntil(() -> "Ann Marie".equals(TestApp.server().account("nick@example.com").nickname), 5000));
		assertEquals("Ann Marie", text(a, R.id.sidebar_txt_username));
		assertEquals("Ann Marie", a.getSharedPreferences("lanvator", 0).getString("nickname", null));
		assertFalse(d.isShowing());
	}

	@Test
	public void logout() throws Exception {
		LanvatorFragmentActivity a = main("out@example.com", 0).get();
		a.findViewById(R.id.sidebar_btn_logout).performClick();
		// only the type becomes guest, in memory and prefs; the menu says so
		assertEquals(-1, UserSession.userType);
		// getInt's default here is 0, so reading -1 proves that -1 was written.
		assertEquals(-1, a.getSharedPreferences("lanvator", 0).getInt("user_type", 0));
		assertEquals("out@example.com", UserSession.email);
		assertEquals(a.getString(R.string.login_btn_text), text(a, R.id.sidebar_logout));
		assertEquals(a.getString(R.string.sidebar_guest), text(a, R.id.sidebar_txt_username));
		// a guest's name only gives the notice, and the same button now opens the login screen
		a.findViewById(R.id.sidebar_txt_username).performClick();
		assertEquals(a.getString(R.string.common_nickname_youke),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		follow(a, R.id.sidebar_btn_logout, LoginActivity.class);
	}
}
