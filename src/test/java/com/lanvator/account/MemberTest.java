/*
 * Robolectric tests that drive the membership flow from the main screen: a members-only hair in
 * the role creator, a failed login retry when a role is saved, paying for VIP, and the member
 * centre. The helpers chain screens by building each activity from the intent its predecessor
 * started, because Robolectric only records starts. The tests share static state:
 * UserSession.userType and userSecret, CreateRoleActivity's statics, WXPayBilling's paid flag and
 * the server from TestApp.server(). tap must come after the dialog it targets is shown, and next
 * uses up the start it reads.
 */
package com.lanvator.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvator.TestApp;
import com.lanvator.cartoon.dialog.RoleNameDialog;
import com.lanvator.imaging.AppPreferences;
import com.lanvator.imaging.SharedState;
import com.lanvator.imaging.UserSession;
import com.lanvator.view.CreateRoleActivity;
import com.lanvator.view.R;
import com.lanvator.view.RoleLodingActivity;
import com.lanvator.view.wxapi.WXPayEntryActivity;
import com.lanvator.views.LanvatorFragmentActivity;
import com.lanvator.views.LoginActivity;
import com.lanvator.views.MemberActivity;
import com.lanvator.views.PayActivity;
import com.lanvator.views.RegisterActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import billing.WXPayBilling;
import server.BackendServer;

/** The membership gate, pay, the member centre and session renewal, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
	@After
	public void endProcess() {
		// Every test here changes statics such as UserSession.userType, so each one ends in
		// LoginTest.newProcess.
		LoginTest.newProcess();
	}

	/** Main screen "new role" → gender dialog → RoleLodingActivity → CreateRoleActivity. */
	static CreateRoleActivity creator(String email) throws Exception {
		LanvatorFragmentActivity m = LoginTest.main(email, 0).get();
		// These statics are cleared before the click, so what the loader fills in does not mix
		// with what an earlier creator left.
		SharedState.partLists.clear();
		CreateRoleActivity.currentRole = null;
		m.findViewById(R.id.lanvator_new_role).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.manBtn).performClick();
		RoleLodingActivity l = Robolectric.buildActivity(RoleLodingActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
		// The loader finishes itself once it is done, and only then is its started intent there to
		// open the creator; it has up to 10 s.
		assertTrue(TestApp.runUntil(l::isFinishing, 10000));
		CreateRoleActivity c = Robolectric.buildActivity(CreateRoleActivity.class, shadowOf(l).getNextStartedActivity()).setup().get();
		// The wait ends once the role image has a drawable, so callers get a creator with its role
		// drawn.
		assertTrue(TestApp.runUntil(() -> ((ImageView) c.findViewById(R.id.role_image)).getDrawable() != null, 5000));
		return c;
	}

	static String message() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
	}

	/** Taps a button of the dialog on top. */
	static void tap(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		// Idling the main looper runs the work the click posted, such as dismissing the dialog or
		// starting an activity, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String next(Activity a) {
		// getNextStartedActivity removes the intent it returns, so each call reads the next start;
		// with no start it returns null and this line throws.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void memberOnlyPart() throws Exception {
		CreateRoleActivity c = creator(null);
		// pages is private, so it is read by reflection; page 1 holds the hair grid.
		Field pages = CreateRoleActivity.class.getDeclaredField("pages");
		pages.setAccessible(true);
		GridView hair = ((List<View>) pages.get(c)).get(1).findViewById(R.id.role_grid);
		// The wait needs at least three items drawn, because the third one (index 2) is clicked.
		assertTrue(TestApp.runUntil(() -> hair.getChildCount() > 2, 2000));
		// Index 1 of selectedIndices is the hair choice, saved to show that the members-only pick
		// never replaces it.
		int before = CreateRoleActivity.selectedIndices[1];
		Runnable pickThird = () -> hair.performItemClick(hair.getChildAt(2), 2, 2);
		// the third hair is for members: refusing only closes the question
		pickThird.run();
		assertEquals(c.getString(R.string.play_hint_open_member), message());
		tap(R.id.btn_cancel);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// a guest who opens membership is asked to log in or register
		pickThird.run();
		tap(R.id.btn_ok);
		assertEquals(c.getString(R.string.pay_would_join_member_must_be_login_first), message());
		tap(R.id.btn_cancel);
		// For a guest, the cancel button of the login question opens the register screen.
		assertEquals(RegisterActivity.class.getName(), next(c));
		// a logged-in user goes to the pay screen
		UserSession.userType = 0;
		pickThird.run();
		tap(R.id.btn_ok);
		assertEquals(PayActivity.class.getName(), next(c));
		// None of the three picks changed the chosen hair.
		assertEquals(before, CreateRoleActivity.selectedIndices[1]);
	}

	@Test
	public void failedRenewalOpensLogin() throws Exception {
		CreateRoleActivity c = creator("renew@example.com");
		// the session expired and the password was changed elsewhere: logging in again fails
		TestApp.server().expireSessions();
		TestApp.server().account("renew@example.com").password = "changed1";
		// The right navigation button opens the name dialog, and saving the name reaches the
		// server with the expired session.
		c.findViewById(R.id.navigation_right_button).performClick();
		RoleNameDialog names = (RoleNameDialog) ShadowDialog.getLatestDialog();
		names.nameEdit.setText("Hero");
		names.saveButton.performClick();
		// peekNextStartedActivity leaves the intent in place, so next can still read it.
		assertTrue(TestApp.runUntil(() -> shadowOf(c).peekNextStartedActivity() != null, 10000));
		assertEquals(LoginActivity.class.getName(), next(c));
	}

	/** Side menu "buy VIP" → PayActivity → pay → the billing stand-in's answer in WXPayEntryActivity. */
	static String pay(LanvatorFragmentActivity m) {
		PayActivity a = LoginTest.follow(m, R.id.sidebar_buy_vip, PayActivity.class);
		a.findViewById(R.id.pay_btn).performClick();
		TestApp.runUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 3000);
		WXPayEntryActivity r = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// The result text starts empty, so a non-empty text means the pay answer has arrived; up
		// to 3 s.
		TestApp.runUntil(() -> LoginTest.text(r, R.id.pay_txt_result).length() > 0, 3000);
		return LoginTest.text(r, R.id.pay_txt_result);
	}

	@Test
	public void payUnpaidThenPaid() throws Exception {
		LanvatorFragmentActivity m = LoginTest.main("pay@example.com", 0).get();
		assertEquals(m.getString(R.string.pay_join_failed), pay(m));
		assertEquals(0, UserSession.userType);
		// another app's "paid" without WeChat's checksum changes nothing
		Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("wx_token_key", "com.tencent.mm.openapi.token")
				.putExtra("_mmessage_content", "weixin://sendresp").putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", 0)).setup();
		assertEquals(0, UserSession.userType);

		// The paid flag is reset in finally, so a failed assert cannot leave later pays
		// succeeding.
		WXPayBilling.setPaid(true);
		try {
			assertEquals(m.getString(R.string.pay_join_successfully), pay(m));
		} finally {
			WXPayBilling.setPaid(false);
		}
		assertEquals(1, UserSession.userType);
		// Success is also saved in the preferences, with a stop date, besides
		// UserSession.userType.
		assertEquals(1, AppPreferences.open(m).getUserType());
		assertNotNull(AppPreferences.open(m).getStopDate());
	}

	@Test
	public void memberCentre() throws Exception {
		LanvatorFragmentActivity m = LoginTest.main("eve@example.com", 1).get();
		// A condition that is never true just runs the loop for the full second, letting startup
		// work finish.
		TestApp.runUntil(() -> false, 1000);
		BackendServer server = TestApp.server();
		server.account("eve@example.com").usedSeconds = 1200;
		server.expireSessions();
		// The secret before renewal, so the check below can see that a new session was taken.
		String expired = UserSession.userSecret;

		MemberActivity a = LoginTest.follow(m, R.id.sidebar_buy_vip, MemberActivity.class);
		String texts = TestApp.visibleTexts(a);
		// The visible texts are passed as the message, so a failure shows what the screen held.
		assertTrue(texts, texts.contains("eve@example.com") && texts.contains("2027/12/31"));
		assertEquals(3, ((ViewPager) a.findViewById(R.id.viewpager1)).getAdapter().getCount());
		// the first VipModifyTime gets 202; the task logs in again and asks again: 1200 s = 20 min
		assertTrue(TestApp.runUntil(() -> "20".equals(LoginTest.text(a, R.id.txt_position)), 8000));
		assertNotEquals(expired, UserSession.userSecret);

		a.findViewById(R.id.img_my_logo).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// Answering the picker with an image URI makes the activity start the crop for a result.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(101, crop.getIntExtra("outputX", 0));
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(101, 48, Bitmap.Config.ARGB_8888)));
		// A non-empty logo on the server account shows that the cropped 101×48 bitmap was
		// uploaded.
		assertTrue(TestApp.runUntil(() -> !server.account("eve@example.com").logo.isEmpty(), 8000));

		a.findViewById(R.id.btn_pay_continue).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// The pay screen gets a "sender" extra naming MemberActivity.
		assertEquals(MemberActivity.class.getName(), pay.getStringExtra("sender"));
	}
}
