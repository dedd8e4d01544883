/*
 * Runs the one-key flow against the test server with a reset database. make() loads the story
 * list, picks an item and a voice, presses make, and captures the intent that starts the player.
 * The test then matches that intent to the newest animation the server recorded and plays the file
 * in OneKeyMakePlayer. It passes the player's 101 result back so the one-key screen saves into the
 * device's list. A second making is opened in the editor, which leaves two saved entries.
 */
package com.lanvator.speech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ListView;

import com.lanvator.TestApp;
import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.cartoon.lib.DatabaseInitializer;
import com.lanvator.database.AnimationDao;
import com.lanvator.imaging.UserSession;
import com.lanvator.media.DubbingTest;
import com.lanvator.model.AnimationInfo;
import com.lanvator.view.R;
import com.lanvator.views.NewPlayFragmentActivity;
import com.lanvator.views.OneKeyMakeActivity;
import com.lanvator.views.OneKeyMakePlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import server.BackendServer;

/**
 * One-key list, pick, make (Action2), OneKeyMakePlayer plays it and
 * returns 101, save into "mine", open in the editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OneKeyTest {

	/** Opens the one-key screen as the main screen's top button does, picks the second story and voice 3, makes it. */
	private static OneKeyMakeActivity make(Intent[] player) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneKeyMakeActivity.class).putExtra("title", "One-key");
		OneKeyMakeActivity a = Robolectric.buildActivity(OneKeyMakeActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list_content);
		// Waits up to 8000 ms for the stories to load; more than one item is required because the
		// second row is picked.
		assertTrue(TestApp.runUntil(() -> list.getAdapter().getCount() > 1, 8000));
		// Under Robolectric a ListView has no child rows until populateItems lays them out, so
		// getChildAt(1) would otherwise return null.
		shadowOf(list).populateItems();
		list.getChildAt(1).findViewById(R.id.checkbox1).performClick();
		a.findViewById(R.id.radiobutton3).performClick();
		a.findViewById(R.id.btn_one_key).performClick();
		// The started player intent is written into the caller's array for inspection; the 10000
		// ms wait covers the make request's round trip to the server.
		assertTrue(TestApp.runUntil(() -> (player[0] = shadowOf(a).getNextStartedActivity()) != null, 10000));
		return a;
	}

	@Test
	public void makePlaySaveAndOpenInEditor() throws Exception {
		BackendServer server = TestApp.server();
		UserSession.userType = -1;
		UserSession.deviceId = "dev-onekey";
		UserSession.userSecret = null;
		DatabaseHelper.database = null;
		DatabaseInitializer.initDatabase(RuntimeEnvironment.getApplication(), null);

		Intent[] player = new Intent[1];
		OneKeyMakeActivity a = make(player);
		assertEquals(OneKeyMakePlayer.class.getName(), player[0].getComponent().getClassName());
		String name = player[0].getStringExtra("title");
		// The make request is the last animation the server recorded, so its name and file paths
		// are compared with the player intent's extras.
		BackendServer.Animation made = server.animations().get(server.animations().size() - 1);
		assertEquals(made.name, name);
		// Only the file name is compared: replaceAll removes everything up to the last slash, so a
		// path a/b/x.mp4 leaves x.mp4.
		assertTrue(player[0].getStringExtra("uri").endsWith(made.animationSrc.replaceAll(".*/", "")));
		// ISO-8859-1 maps each byte to one char, so the voice marker can be searched for in binary
		// audio data without decoding errors.
		assertTrue(new String(server.file(made.accPath), "ISO-8859-1").contains("voice 3 "));

		// the player downloads and plays it once the device has made its surfaces; its right button returns 101
		OneKeyMakePlayer p = Robolectric.buildActivity(OneKeyMakePlayer.class, player[0]).setup().get();
		DubbingTest.createSurfaces(p);
		// The player's MediaPlayer is a private field, read by reflection through
		// DubbingTest.field.
		MediaPlayer mp = (MediaPlayer) DubbingTest.field(p, "player");
		assertTrue(TestApp.runUntil(mp::isPlaying, 10000));
		// The copy downloaded to temp.mp4 in the app directory must equal the server's file byte
		// for byte.
		assertArrayEquals(server.file(made.animationSrc), Files.readAllBytes(new File(com.lanvator.imaging.Config.appDir + "temp.mp4").toPath()));
		p.findViewById(R.id.btn_right).performClick();
		assertEquals(101, shadowOf(p).getResultCode());
		assertTrue(TestApp.runUntil(p::isFinishing, 2000));
		// Robolectric does not pass results between activities by itself, so the player's result
		// is delivered to the one-key screen by hand; with code 101 it saves and finishes.
		shadowOf(a).receiveResult(player[0], shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		assertTrue(a.isFinishing());
		// Guest animations are stored under the device id, so the saved one is looked up with
		// dev-onekey.
		List<AnimationInfo> mine = AnimationDao.queryAnimations("dev-onekey", 10, 0);
		assertEquals(name, mine.get(0).getName());

		OneKeyMakeActivity b = make(player);
		b.findViewById(R.id.btn_right).performClick();
		Intent editor = shadowOf(b).getNextStartedActivity();
		assertEquals(NewPlayFragmentActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(name, new JSONObject(editor.getStringExtra("animationModel")).getString("name"));
		// Opening the editor from the one-key screen also saved the second making, so the list now
		// holds two entries.
		assertEquals(2, AnimationDao.queryAnimations("dev-onekey", 10, 0).size());
	}
}
