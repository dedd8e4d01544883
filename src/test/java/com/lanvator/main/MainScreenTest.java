/*
 * Robolectric tests of the main screen: its tabs and pages, its top buttons, the side menu, the
 * floating speech button, the update offer, exit by back, and a click from a web page. open()
 * prepares each test: it gets the server and permissions, copies the start's database, optionally
 * logs a user in, and builds the activity. The login is a real CartoonApi call against the test
 * server, and the session secret comes from it. Started screens are checked by class name on the
 * shadow's queue of started intents. Each getNextStartedActivity takes one intent off that queue,
 * while peekNextStartedActivity leaves it there, so the order of clicks and reads matters.
 */
package com.lanvator.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.bluemor.reddotface.view.DragLayout;
import com.lanvator.TestApp;
import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.imaging.AppPreferences;
import com.lanvator.imaging.UserSession;
import com.lanvator.model.UserInfo2;
import com.lanvator.view.R;
import com.lanvator.view.RoleLodingActivity;
import com.lanvator.views.LanvatorFragmentActivity;
import com.lanvator.views.LoginActivity;
import com.lanvator.views.MyPlayActivity;
import com.lanvator.views.MyRoleActivity;
import com.lanvator.views.NewPlayFragmentActivity;
import com.lanvator.views.OneKeyMakeActivity;
import com.lanvator.views.SettingsActivity;
import com.lanvator.views.SpeechActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The main screen as the start opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** Opens the main screen after the start's database copy, as the given user (null: guest). */
	private LanvatorFragmentActivity open(String email) throws Exception {
		// The server is taken before the database is prepared and the login is made, both of which
		// use it.
		BackendServer server = TestApp.server();
		TestApp.grantAll();
		// A thread left over from an earlier test must not end the JVM through the app's crash handler.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
		// Copies the database the way the start does before the screen is built; the pages read
		// their rows from it.
		new DatabaseHelper(RuntimeEnvironment.getApplication(), null).prepareDatabase();
		// A null email means a guest: there is no login and no preferences are written.
		if (email != null) {
			// The account is created only once for each email, and it gets one animation, "cloud
			// play". sideMenuEntries later expects that play on the mine page after a sync.
			if (server.account(email) == null) {
				server.addAnimation(server.addAccount(email, "secret1", "Ann"), "cloud play", true);
			}
			// The password must match the "secret1" given to addAccount, or the login cannot
			// return the entities that the secret is parsed from.
			UserSession.userSecret = UserInfo2.fromJson(CartoonApi.login(Crypto.encode(email),
					Crypto.encode("secret1")).getEntities()).getUserSecret();
			// commit() writes at once, so the activity built next already reads user_type 0 and
			// the email.
			RuntimeEnvironment.getApplication().getSharedPreferences("lanvator", 0).edit()
					.putInt("user_type", 0).putString("email", email).commit();
		}
		LanvatorFragmentActivity a = Robolectric.buildActivity(LanvatorFragmentActivity.class).setup().get();
		// The result of the wait is not asserted; an adapter that is still missing only shows up
		// in later checks.
		TestApp.runUntil(() -> ((ViewPager) a.findViewById(R.id.pager)).getAdapter() != null, 3000);
		return a;
	}

	private static int rows(Fragment page) {
		// Counts the rows of the page's listview1. The fragment's view must already exist.
		return ((ListView) page.getView().findViewById(R.id.listview1)).getCount();
	}

	private static String next(LanvatorFragmentActivity a) {
		// Takes the next started intent off the queue. It fails with a NullPointerException when
		// nothing was started.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tabsShowFourPagesAndLoadTheSelectedOne() throws Exception {
		LanvatorFragmentActivity a = open("tabs@example.com");
		TabHost tabs = (TabHost) a.findViewById(R.id.tabhost1);
		// The tab count is fixed at four.
		assertEquals(4, tabs.getTabWidget().getTabCount());
		assertTrue(TestApp.visibleTexts(a).contains(a.getString(R.string.lanvator_play_mine)));
		assertTrue(TestApp.runUntil(() -> rows(LanvatorFragmentActivity.fragments.get(0)) > 0, 5000));
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
		assertTrue(TestApp.runUntil(() -> rows(LanvatorFragmentActivity.fragments.get(1)) > 0, 5000));
		// Moving the pager to page 1 must also select tab 1.
		assertEquals(1, tabs.getCurrentTab());
		// The other direction: clicking tab 3 must move the pager to page 3 after the fixed wait.
		tabs.getTabWidget().getChildTabViewAt(3).performClick();
		TestApp.runUntil(() -> false, 300);
		assertEquals(3, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void topButtonsOpenTheirScreens() throws Exception {
		LanvatorFragmentActivity a = open(null);
		a.findViewById(R.id.lanvator_one_key).performClick();
		assertEquals(OneKeyMakeActivity.class.getName(), next(a));
		a.findViewById(R.id.lanvator_new_role).performClick();
		// The new-role button first shows a dialog, and its man button starts the role screen with
		// sender "1".
		ShadowDialog.getLatestDialog().findViewById(R.id.manBtn).performClick();
		Intent role = shadowOf(a).getNextStartedActivity();
		assertEquals(RoleLodingActivity.class.getName(), role.getComponent().getClassName());
		assertEquals("1", role.getStringExtra("sender"));
		// a guest without roles: the default role is saved first, then the editor opens
		a.findViewById(R.id.lanvator_new_play).performClick();
		// The editor is not started at once, so the queue is polled before it is read.
		assertTrue(TestApp.runUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 8000));
		assertEquals(NewPlayFragmentActivity.class.getName(), next(a));
	}

	@Test
	public void sideMenuEntries() throws Exception {
		LanvatorFragmentActivity a = open("side@example.com");
		a.findViewById(R.id.navigation_left_button).performClick();
		DragLayout menu = (DragLayout) a.findViewById(R.id.container);
		// The entries are clicked only after the drawer reports Open.
		assertTrue(TestApp.runUntil(() -> menu.getStatus() == DragLayout.Status.Open, 2000));
		boolean before = AppPreferences.open(a).isAddNameLabel();
		a.findViewById(R.id.sidebar_name_label).performClick();
		// The name-label entry toggles the stored preference, so it must read the opposite of its
		// value before the click.
		assertEquals(!before, AppPreferences.open(a).isAddNameLabel());
		a.findViewById(R.id.sidebar_my_play).performClick();
		assertEquals(MyPlayActivity.class.getName(), next(a));
		a.findViewById(R.id.sidebar_my_role).performClick();
		assertEquals(MyRoleActivity.class.getName(), next(a));
		a.findViewById(R.id.sidebar_btn_settings).performClick();
		assertEquals(SettingsActivity.class.getName(), next(a));
		// sync stores the user's cloud play locally and the mine page shows it
		a.findViewById(R.id.sidebar_sync_data).performClick();
		// Only the sync can put "cloud play" on the mine page, because open() created it on the
		// server alone.
		assertTrue(TestApp.runUntil(() -> rows(LanvatorFragmentActivity.fragments.get(3)) > 0, 8000));
		a.findViewById(R.id.sidebar_btn_logout).performClick();
		assertEquals(-1, UserSession.userType);
		// The stored default is 0, so reading -1 proves that logout wrote the preference as well
		// as the in-memory userType.
		assertEquals(-1, a.getSharedPreferences("lanvator", 0).getInt("user_type", 0));
		// as a guest the member line asks to log in first
		a.findViewById(R.id.sidebar_buy_vip).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals(LoginActivity.class.getName(), next(a));
	}

	@Test
	public void floatingButtonAsksForSpeechAndMakesAnAnimation() throws Exception {
		LanvatorFragmentActivity a = open("float@example.com");
		View button = a.findViewById(R.id.floatview);
		// A down at time 0 and an up at time 10 on the same point (1, 1) make a tap rather than a
		// drag.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_role).performClick();
		Intent speech = shadowOf(a).getNextStartedActivity();
		assertEquals(SpeechActivity.class.getName(), speech.getComponent().getClassName());
		// The speech screen is started for a result with request code 103, the code the later
		// receiveResult answers.
		assertEquals(103, shadowOf(a).getNextStartedActivityForResult().requestCode);
		// (the role made from the words: RolesTest.roleFromWords) the other half makes an animation
		// from the words and opens it in the editor
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_anim).performClick();
		// Returns the words "girl" under request code 103 as if the speech screen had sent them,
		// which starts the animation making.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 103, new Intent().putExtra("speech_data", "girl"));
		assertTrue(TestApp.runUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
		assertEquals(NewPlayFragmentActivity.class.getName(), next(a));
	}

	@Test
	public void newerVersionOffersTheUpdate() throws Exception {
		BackendServer server = TestApp.server();
		// "9.0.0" is newer than the app's "3.2.2", so the start offers an update.
		server.setVersion("9.0.0");
		try {
			LanvatorFragmentActivity a = open(null);
			assertTrue(TestApp.runUntil(() -> ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().isShowing(), 5000));
			Dialog update = ShadowDialog.getLatestDialog();
			update.findViewById(R.id.btn_ok).performClick();
			assertTrue(TestApp.runUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 5000));
			Intent install = shadowOf(a).getNextStartedActivity();
			// The install is a view intent with the APK MIME type.
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
		} finally {
			// Runs even when an assertion fails, putting the server back on "3.2.2", the version
			// SettingsTest expects the app to show.
			server.setVersion("3.2.2");
		}
	}

	@Test
	public void backTwiceExits() throws Exception {
		LanvatorFragmentActivity a = open(null);
		// The first back press only shows the exit tip. The second, sent with no wait between
		// them, finishes the screen.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(a.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void webPageClickPlaysItsAnimation() throws Exception {
		LanvatorFragmentActivity a = open(null);
		// A current role id is stored before the click.
		a.getSharedPreferences("lanvator", 0).edit().putInt("currentRoleId", 1).commit();
		// what a web page sends through the exposed click method: type 1 and the animation's JSON
		a.onClickFromWebview(1, "{\"Id\":7,\"AnimationDescription\":\"\",\"ActionSrcs\":\"\",\"AnimationType\":0,"
				+ "\"AnimationSrc\":\"anim/web\",\"Time\":3,\"AnimName\":\"Web\",\"GiveFiveNum\":0,\"AnimSimpleImage\":\"\","
				+ "\"ActionSimpleImages\":\"\",\"AccPath\":\"\",\"NickName\":\"Ann\",\"UId\":1}");
		// The JSON's AnimationSrc and Id come back in the viewer's intent: the uri built from
		// "anim/web" and animationId 7.
		assertTrue(TestApp.runUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 3000));
		Intent viewer = shadowOf(a).getNextStartedActivity();
		assertEquals(CartoonApi.buildFileNameUrl("anim/web"), viewer.getStringExtra("uri"));
		assertEquals(7, viewer.getIntExtra("animationId", 0));
	}
}
