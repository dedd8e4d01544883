/*
 * Tests SpeechActivity in its two modes. In speech mode the SpeechRecognizer stub yields the text
 * set beforehand, and the activity finishes by itself. In write mode the typed text is returned
 * when OK is pressed. Each case checks the 103 result code and the speech_data extra, or that an
 * empty utterance or cancel leaves no result intent.
 */
package com.lanvator.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.lanvator.TestApp;
import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.cartoon.lib.DatabaseInitializer;
import com.lanvator.view.R;
import com.lanvator.views.SpeechActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Speech and writing in SpeechActivity return speech_data (103); cancel returns nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpeechInputTest {

	@Before
	public void setUp() {
		// Clearing the cached database forces initDatabase to build a fresh one for each test.
		DatabaseHelper.database = null;
		DatabaseInitializer.initDatabase(RuntimeEnvironment.getApplication(), null);
		TestApp.grantAll();
	}

	/** Opens SpeechActivity as the floating button does and runs it until it closes. */
	private static SpeechActivity open(String mode, String said) {
		// Set before the activity is built so the recognizer stub already holds the text when the
		// activity asks for it.
		SpeechRecognizer.setSpokenText(said);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeechActivity.class).putExtra("mode", mode);
		SpeechActivity a = Robolectric.buildActivity(SpeechActivity.class, intent).setup().get();
		// The wait's outcome is not asserted here, so each test's own isFinishing assertion
		// reports a timeout.
		TestApp.runUntil(a::isFinishing, 3000);
		return a;
	}

	@Test
	public void speechReturnsTheWordsSaid() {
		SpeechActivity a = open("speech", "一个男孩在跑步。");
		assertTrue(a.isFinishing());
		// The recognized words are also shown in the activity's text view, not only returned.
		assertEquals("一个男孩在跑步。", ((TextView) a.findViewById(R.id.text)).getText().toString());
		assertEquals(103, shadowOf(a).getResultCode());
		assertEquals("一个男孩在跑步。", shadowOf(a).getResultIntent().getStringExtra("speech_data"));
	}

	@Test
	public void nothingSaidReturnsNothing() {
		SpeechActivity a = open("speech", "");
		assertTrue(a.isFinishing());
		// An empty utterance yields RESULT_CANCELED with no data intent, rather than code 103 with
		// an empty string.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertNull(shadowOf(a).getResultIntent());
	}

	@Test
	public void writingReturnsTheTypedText() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeechActivity.class).putExtra("mode", "write");
		SpeechActivity a = Robolectric.buildActivity(SpeechActivity.class, intent).setup().get();
		((EditText) a.findViewById(R.id.edit_text)).setText("老师在讲课");
		a.findViewById(R.id.btn_ok).performClick();
		assertTrue(a.isFinishing());
		assertEquals("老师在讲课", shadowOf(a).getResultIntent().getStringExtra("speech_data"));

		// The same intent builds a second, independent activity so that the cancel button is
		// tested from a fresh state.
		SpeechActivity b = Robolectric.buildActivity(SpeechActivity.class, intent).setup().get();
		b.findViewById(R.id.btn_cancel).performClick();
		assertTrue(b.isFinishing());
		assertNull(shadowOf(b).getResultIntent());
	}
}
