/*
 * Drives the one-key screen against the test server with a freshly initialized database in which
 * smart-assistant event 6 has a near-certain probability. The test then waits for the assistant
 * dialog that holds the gif1 view and checks its text and the GIF view's width. Finally it reads
 * the event's probability back from the database to confirm that showing it once dropped it to
 * zero.
 */
package com.lanvator.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lanvator.TestApp;
import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.cartoon.lib.DatabaseInitializer;
import com.lanvator.imaging.UserSession;
import com.lanvator.view.R;
import com.lanvator.views.OneKeyMakeActivity;

import net.loonggg.gif.view.GifView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A second on the one-key screen, the assistant rolls event 6 and shows its GIF and dialogue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowGifMovie.class)
public class AssistantTest {

	@Test
	public void oneKeyScreenRollsTheAssistant() {
		TestApp.server();
		// Guest identity, userType -1 with a fixed device id, so the screen runs without a
		// logged-in account.
		UserSession.userType = -1;
		UserSession.deviceId = "dev-assistant";
		// Clearing the cached database before initDatabase gives this test a newly initialized
		// copy instead of one changed by an earlier test.
		DatabaseHelper.database = null;
		DatabaseInitializer.initDatabase(RuntimeEnvironment.getApplication(), null);
		// the event's probability as the app's own counters could have raised it: a sure draw
		DatabaseHelper.getDatabase().execSQL("UPDATE tb_smart_assistant_events SET Probability = 0.9999 WHERE Id = 6");

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneKeyMakeActivity.class).putExtra("title", "One-key");
		Robolectric.buildActivity(OneKeyMakeActivity.class, intent).setup();
		// A one-element array lets the polling lambda hand back the dialog it found, since a
		// lambda can only capture effectively final locals.
		Dialog[] shown = new Dialog[1];
		// Waits up to 5000 ms for a dialog that also contains gif1, so an unrelated dialog shown
		// earlier does not end the wait.
		assertTrue(TestApp.runUntil(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null
				&& shown[0].findViewById(R.id.gif1) != null, 5000));
		assertEquals("加一个场景吧！", ((TextView) shown[0].findViewById(R.id.text)).getText().toString());
		assertEquals(1, ((GifView) shown[0].findViewById(R.id.gif1)).getLayoutParams().width);
		// shown once: the event's probability is now 0
		android.database.Cursor c = DatabaseHelper.getDatabase().rawQuery(
				"SELECT Probability FROM tb_smart_assistant_events WHERE Id = 6", null);
		c.moveToFirst();
		assertEquals(0.0, c.getDouble(0), 0);
		c.close();
	}
}
