/*
 * Robolectric tests of the settings screen and the pages it opens (about, protocol, help,
 * feedback), and of feedback being sent intact or refused when blank. open() clicks a button and
 * builds the activity from the intent that click started. message() reads the text of the latest
 * dialog, which is how the feedback outcome is checked.
 */
package com.lanvator.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvator.TestApp;
import com.lanvator.imaging.UserSession;
import com.lanvator.view.R;
import com.lanvator.views.AboutUsActivity;
import com.lanvator.views.FeedbackActivity;
import com.lanvator.views.HelpActivity;
import com.lanvator.views.ProtocolActivity;
import com.lanvator.views.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Settings, feedback, about, protocol, help. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Takes the started intent off the queue and builds cls with it, returning the activity after
	 * setup.
	 */
	private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	@Test
	public void settingsShowVersionsAndOpenPages() {
		SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The database version is stored after setup and read only on the long click, which shows
		// it as "DB:" followed by the value.
		s.getSharedPreferences("REPLACEDATABASE", 0).edit().putString("DATABASE_VERSION", "v1.1.4").commit();
		TextView version = (TextView) s.findViewById(R.id.settings_txt_appversion);
		assertEquals("3.2.2", version.getText().toString());
		version.performLongClick();
		assertEquals("DB:v1.1.4", ShadowToast.getTextOfLatestToast());
		AboutUsActivity about = open(s, R.id.settings_btn_about_us, AboutUsActivity.class);
		assertTrue(TestApp.visibleTexts(about).contains(about.getString(R.string.settings_about_text)));
		ProtocolActivity protocol = open(s, R.id.settings_btn_useprotocol, ProtocolActivity.class);
		assertTrue(TestApp.visibleTexts(protocol).contains(protocol.getString(R.string.settings_protocol_text)));
		HelpActivity help = open(s, R.id.settings_btn_help, HelpActivity.class);
		// The dots are the second child of the indicator. Clicking dot 3 must show page 3 of the
		// help pager's five pages.
		ViewGroup dots = (ViewGroup) ((ViewGroup) help.findViewById(R.id.viewpagerindicator1)).getChildAt(1);
		assertEquals(5, dots.getChildCount());
		dots.getChildAt(3).performClick();
		assertEquals(3, ((ViewPager) help.findViewById(R.id.viewpager1)).getCurrentItem());
		assertEquals(FeedbackActivity.class.getName(), open(s, R.id.settings_btn_feedback, FeedbackActivity.class)
				.getClass().getName());
	}

	@Test
	public void feedbackIsSentIntact() {
		BackendServer server = TestApp.server();
		// Sends as a guest: type -1, a fixed device id and no secret.
		UserSession.userType = -1;
		UserSession.deviceId = "feedback-device";
		UserSession.userSecret = null;
		FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// The ampersand, comma, newline, percent sign and question mark check that the text
		// reaches the server unchanged.
		String text = "Nice app & more,\nplease add 100% more roles?";
		((EditText) f.findViewById(R.id.edittext1)).setText(text);
		f.findViewById(R.id.navigation_right_button).performClick();
		// Waits for both the server's copy and the dialog, because the message appears only after
		// the send returns.
		assertTrue(TestApp.runUntil(() -> server.feedback().contains(text) && message() != null, 5000));
		assertEquals(f.getString(R.string.settings_feedback_successfully), message());
	}

	@Test
	public void emptyFeedbackIsRefused() {
		BackendServer server = TestApp.server();
		int before = server.feedback().size();
		FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) f.findViewById(R.id.edittext1)).setText("   ");
		f.findViewById(R.id.navigation_right_button).performClick();
		// A fixed wait, since nothing should change; the server's count must stay as it was and
		// the dialog must report empty text.
		TestApp.runUntil(() -> false, 500);
		assertEquals(before, server.feedback().size());
		assertEquals(f.getString(R.string.settings_feedback_empty), message());
	}

	private static String message() {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		// Gives null while there is no dialog or no message view, so polling conditions can call
		// it before a dialog appears.
		TextView m = d == null ? null : (TextView) d.findViewById(R.id.message);
		return m == null ? null : m.getText().toString();
	}
}
