package com.lanvator.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.iflytek.cloud.SpeechRecognizer;
import com.lanvator.TestApp;
import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.cartoon.lib.DatabaseInitializer;
import com.lanvator.imaging.UserSession;
import com.lanvator.view.R;
import com.lanvator.views.MultiMediaActivity;
import com.lanvator.views.NewPlayFragmentActivity;
import com.lanvator.views.SpeechActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;

/** A sentence said in the editor becomes shots (VoiceToAnimation3) and a composed animation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextToAnimationTest {

	/** A guest opens a new play in the editor and waits for it to load: then the floating button shows. */
	static NewPlayFragmentActivity openEditor() {
		TestApp.server();
		TestApp.grantAll();
		UserSession.userType = -1;
		UserSession.deviceId = "dev-voice";
		UserSession.userSecret = null;
		DatabaseHelper.database = null;
		DatabaseInitializer.initDatabase(RuntimeEnvironment.getApplication(), null);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), NewPlayFragmentActivity.class).putExtra("sender", "new");
		NewPlayFragmentActivity editor = Robolectric.buildActivity(NewPlayFragmentActivity.class, open).setup().visible().get();
		assertTrue(TestApp.runUntil(() -> editor.findViewById(R.id.floatview).isShown(), 10000));
		return editor;
	}

	@Test
	public void saidSentenceBecomesShotsAndComposes() throws Exception {
		NewPlayFragmentActivity editor = openEditor();

		// a tap on the floating button's left half opens speech input
		android.view.View fab = editor.findViewById(R.id.floatview);
		long t = SystemClock.uptimeMillis();
		fab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		fab.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		Intent speech = shadowOf(editor).getNextStartedActivity();
		assertEquals(SpeechActivity.class.getName(), speech.getComponent().getClassName());

		SpeechRecognizer.setSpokenText("男孩在跑步。女孩在笑。");
		SpeechActivity s = Robolectric.buildActivity(SpeechActivity.class, speech).setup().get();
		assertTrue(TestApp.runUntil(s::isFinishing, 3000));
		shadowOf(editor).receiveResult(speech, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());

		assertTrue(TestApp.runUntil(() -> editor.findViewById(R.id.gridview1) != null
				&& ((GridView) editor.findViewById(R.id.gridview1)).getAdapter().getCount() >= 2, 10000));
		Intent[] next = new Intent[1];
		assertTrue(TestApp.runUntil(() -> (next[0] = shadowOf(editor).getNextStartedActivity()) != null, 10000));
		assertEquals(MultiMediaActivity.class.getName(), next[0].getComponent().getClassName());
		// the composed animation is made of the two shots the server made from the two phrases
		JSONObject composed = new JSONObject(next[0].getStringExtra("jsonString"));
		assertEquals(2, composed.getString("actionSrcs").split(",").length);
		assertTrue(URLDecoder.decode(composed.getString("description"), "UTF-8").contains("女孩在笑"));
		assertTrue(next[0].getStringExtra("uri").contains("ComposeAllCameraToAnimation"));
	}

	@Test
	public void floatingButtonDraggedLeftAndUpMoves() {
		NewPlayFragmentActivity editor = openEditor();
		android.view.View fab = editor.findViewById(R.id.floatview);
		// the user drags the button to the left, then upwards: it follows the finger each time
		float x = fab.getX(), y = fab.getY();
		drag(editor, fab, -150, 0);
		assertTrue("moved left: " + x + " -> " + fab.getX(), fab.getX() < x);
		x = fab.getX();
		y = fab.getY();
		drag(editor, fab, 0, -150);
		assertTrue("moved up: " + y + " -> " + fab.getY(), fab.getY() < y);
		assertEquals(x, fab.getX(), 0.5f);
		// and neither drag counts as a tap
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	/** A finger put down on the button's middle, moved by dx, dy on the screen and lifted there. */
	static void drag(NewPlayFragmentActivity editor, android.view.View fab, int dx, int dy) {
		int[] at = new int[2];
		fab.getLocationOnScreen(at);
		float x = at[0] + fab.getWidth() / 2f, y = at[1] + fab.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		editor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 3; i++) {
			editor.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 3f, y + dy * i / 3f, 0));
		}
		editor.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}
}
