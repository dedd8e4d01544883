/*
 * Robolectric tests of the dubbing screen: the path from the editor's preview back to a saved,
 * dubbed play, and the refresh offer when a downloaded video cannot be played. The screen does not
 * expose its media player, its audio helper, the recorder inside that helper, or its readiness
 * flag, so the test reads them as private fields by reflection through field and ready. Surfaces
 * are created by hand with createSurfaces after setup, as a device would once the screen is shown.
 * File and server checks then confirm where the recording went and what was uploaded.
 */
package com.lanvator.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvator.TestApp;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.imaging.AudioHelper;
import com.lanvator.imaging.Config;
import com.lanvator.imaging.UserSession;
import com.lanvator.view.R;
import com.lanvator.views.MultiMediaActivity;
import com.lanvator.views.NewPlayFragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import server.Backend;
import server.BackendServer;

/**
 * The editor's preview opens the dubbing screen (result 102), which plays the composed
 * video, records a dub while the muted video plays, recomposes with a sound type and returns the
 * audio and entities; the editor then uploads the audio and saves.
 */
@RunWith(RobolectricTestRunner.class)
public class DubbingTest {

	public static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own runtime class, so a field declared in a
		// superclass throws NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static boolean ready(Object o, String name) {
		try {
			// Unboxing happens inside the try, so a missing field or a null value both give false.
			// That makes it usable as a polling condition before the flag is set.
			return (Boolean) field(o, name);
		} catch (Exception e) {
			return false;
		}
	}

	/** What the device does once a screen is shown: it creates its surfaces. */
	public static void createSurfaces(Activity a) {
		// Both surfaces are created, the background one first.
		for (int id : new int[] { R.id.display_bg, R.id.display }) {
			ShadowSurfaceView.FakeSurfaceHolder h = ((ShadowSurfaceView) Shadow.extract(a.findViewById(id))).getFakeSurfaceHolder();
			// The callbacks are copied to an array first, so a callback that adds or removes
			// callbacks while being called does not disturb the loop.
			for (SurfaceHolder.Callback c : h.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
				c.surfaceCreated(h);
			}
		}
	}

	@Test
	public void previewDubRecomposeReturnAndSave() throws Exception {
		BackendServer server = TestApp.server();
		TestApp.grantAll();
		new DatabaseHelper(RuntimeEnvironment.getApplication(), null).prepareDatabase();
		UserSession.userType = -1;
		UserSession.deviceId = "dev-media";
		UserSession.userSecret = null;
		// the editor: one shot made and accepted, then "preview" composes it and opens the dubbing screen
		NewPlayFragmentActivity editor = Robolectric.buildActivity(NewPlayFragmentActivity.class).setup().get();
		assertTrue(TestApp.runUntil(() -> editor.findViewById(R.id.edit_make) != null, 10000));
		editor.findViewById(R.id.edit_make).performClick();
		assertTrue(TestApp.runUntil(() -> shadowOf(editor).peekNextStartedActivityForResult() != null, 10000));
		// Answers the shot request with result code 0x65 (101) and an empty intent, the step the
		// comment above calls accepted.
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, 0x65, new Intent());
		assertTrue(TestApp.runUntil(() -> editor.findViewById(R.id.btn_preview).isShown(), 5000));
		editor.findViewById(R.id.btn_preview).performClick();
		assertTrue(TestApp.runUntil(() -> shadowOf(editor).peekNextStartedActivityForResult() != null, 10000));
		Intent toDub = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(MultiMediaActivity.class.getName(), toDub.getComponent().getClassName());
		// The dubbing screen gets the composed video as an .mp4 uri.
		assertTrue(toDub.getStringExtra("uri").endsWith(".mp4"));

		MultiMediaActivity a = Robolectric.buildActivity(MultiMediaActivity.class, toDub).setup().get();
		createSurfaces(a);
		// The player is read before anything is recorded so its state can be checked while playing
		// and later while muted.
		MediaPlayer video = (MediaPlayer) field(a, "mediaPlayer");
		assertTrue(TestApp.runUntil(() -> a.findViewById(R.id.btn_record).isEnabled(), 10000));
		assertTrue(video.isPlaying());

		// record: the microphone goes to LanvatorMedia/<clip>.aac while the muted video plays
		a.findViewById(R.id.btn_record).performClick();
		AudioHelper controller = (AudioHelper) field(a, "controller");
		assertTrue(TestApp.runUntil(controller::isRecording, 5000));
		// The recorder is a field of the helper, not of the screen, so it is reached in two
		// reflective steps.
		ShadowMediaRecorder rec = Shadow.extract(field(controller, "recorder"));
		String aac = rec.getOutputPath();
		assertEquals(MediaRecorder.AudioSource.MIC, rec.getAudioSource());
		assertTrue(aac, aac.matches(".*/LanvatorMedia/[^/]+\\.aac"));
		// A left volume of 0 is how the muting of the video is checked.
		assertEquals(0f, ((ShadowMediaPlayer) Shadow.extract(video)).getLeftVolume(), 0f);
		assertTrue(TestApp.runUntil(() -> a.findViewById(R.id.btn_record).isEnabled(), 5000));
		Files.write(new File(aac).toPath(), new byte[] { 0, 1, 2, 3 }); // what the device's recorder wrote
		// stop: the dub is played back with the video
		a.findViewById(R.id.btn_record).performClick();
		// The second click on the same button stops recording and starts the playback.
		assertTrue(TestApp.runUntil(controller::isPlaying, 5000));

		// a sound button recomposes with its sound type (button1 = 2)
		a.findViewById(R.id.button1).performClick();
		// Polls the private resourcesReady flag until the recompose is done.
		assertTrue(TestApp.runUntil(() -> ready(a, "resourcesReady"), 10000));

		// the bar's right button returns 102 with the audio and the entities
		a.findViewById(R.id.navigation_right_button).performClick();
		assertEquals(102, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(aac, result.getStringExtra("audio"));
		// The AccType in the returned entities must be "2", the type of button1.
		assertEquals("2", new JSONObject(result.getStringExtra("resEntities")).getString("AccType"));

		// the editor asks for a title, uploads the audio and saves with it
		shadowOf(editor).receiveResult(toDub, 102, result);
		Dialog prompt = ShadowDialog.getLatestDialog();
		((EditText) prompt.findViewById(R.id.text)).setText("Dubbed");
		prompt.findViewById(R.id.btn_ok).performClick();
		assertTrue(TestApp.runUntil(() -> server.animations().stream().anyMatch(x -> "Dubbed".equals(x.name)), 15000));
		// The newest animation on the server is taken as the one just saved.
		Backend.Animation saved = server.animations().get(server.animations().size() - 1);
		// Its accPath must start with "sound/" and be among the server's uploads; the uploads are
		// printed if not.
		assertTrue(server.uploads().toString(), saved.accPath.startsWith("sound/") && server.uploads().contains(saved.accPath));
	}

	@Test
	public void aDownloadedVideoThatWillNotPlayOffersTheRefresh() throws Exception {
		BackendServer server = TestApp.server();
		TestApp.grantAll();
		Backend.Animation shot = server.addAnimation(server.addAccount("dub@example.com", "pw1234", "Dub"), "shot", false);
		// A ShadowMediaPlayer given this exact path as its data source throws the IOException, so
		// only the temp.mp4 the screen plays from fails.
		ShadowMediaPlayer.addException(DataSource.toDataSource(Config.storageRoot + "/LanvatorMedia/temp.mp4"),
				new IOException("unreadable"));
		MultiMediaActivity a = Robolectric.buildActivity(MultiMediaActivity.class,
				new Intent().putExtra("uri", CartoonApi.buildFileNameUrl(shot.animationSrc))).setup().get();
		createSurfaces(a);
		// The refresh button is polled until visible, and the progress text must then show the
		// network error.
		assertTrue(TestApp.runUntil(() -> a.findViewById(R.id.btn_refresh).getVisibility() == View.VISIBLE, 10000));
		assertEquals(a.getString(R.string.player_network_error),
				((TextView) a.findViewById(R.id.progress_text)).getText().toString());
	}
}
