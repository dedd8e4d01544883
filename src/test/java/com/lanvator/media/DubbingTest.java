package com.lanvator.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanvator.TestApp;
import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.imaging.AudioHelper;
import com.lanvator.imaging.UserSession;
import com.lanvator.model.AnimationInfo;
import com.lanvator.view.R;
import com.lanvator.views.MultiMediaActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;

import server.BackendServer;

/** Issue 8 job 1: the editor's preview (result 102) plays the composed video, dubs it, recomposes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DubbingTest {

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The intent the editor's handler sends on 205 (PlayActivityHandler). */
	static Intent composed(String name) throws Exception {
		UserSession.userSecret = CartoonApi.touristLogin(Crypto.encode("media-" + name)).getEntities();
		AnimationInfo info = new AnimationInfo(name, "1-hello-3", "camera/" + name + ".mp4", 0, "", "", 3, "", 0, "",
				"", "", "", "");
		String src = new JSONObject(CartoonApi.composeCameraToAnimation(UserSession.userSecret, info.getActionSpec(),
				info.getActionSrcs(), "").getEntities()).getString("AnimationSrc");
		return new Intent().putExtra("uri", CartoonApi.buildFileNameUrl(src)).putExtra("animSrc", "camera/" + name + ".png")
				.putExtra("duration", 3).putExtra("jsonString", info.toString())
				.putExtra("sender", "com.lanvator.views.NewPlayFragmentActivity");
	}

	/** What the device does once the screen is shown: it creates the two surfaces. */
	static void createSurfaces(Activity a) {
		for (int id : new int[] { R.id.display_bg, R.id.display }) {
			ShadowSurfaceView.FakeSurfaceHolder h = ((ShadowSurfaceView) Shadow.extract(a.findViewById(id))).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback c : h.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
				c.surfaceCreated(h);
			}
		}
	}

	@Test
	public void playsDubsRecomposesAndReturns() throws Exception {
		BackendServer server = TestApp.server();
		TestApp.grantAll();
		MultiMediaActivity a = Robolectric.buildActivity(MultiMediaActivity.class, composed("dub")).setup().get();
		createSurfaces(a);
		MediaPlayer video = (MediaPlayer) field(a, "mediaPlayer");
		assertTrue(TestApp.runUntil(() -> a.findViewById(R.id.btn_record).isEnabled(), 10000));
		assertTrue(video.isPlaying());

		// record: the mic goes to <outputDir>/dub.aac while the muted video plays
		a.findViewById(R.id.btn_record).performClick();
		AudioHelper controller = (AudioHelper) field(a, "controller");
		assertTrue(TestApp.runUntil(controller::isRecording, 5000));
		ShadowMediaRecorder rec = Shadow.extract(field(controller, "recorder"));
		assertEquals(MediaRecorder.AudioSource.MIC, rec.getAudioSource());
		assertTrue(rec.getOutputPath(), rec.getOutputPath().endsWith("/LanvatorMedia/dub.aac"));
		assertEquals(0f, ((ShadowMediaPlayer) Shadow.extract(video)).getLeftVolume(), 0f);
		// stop: the dub plays back with the video
		assertTrue(TestApp.runUntil(() -> a.findViewById(R.id.btn_record).isEnabled(), 5000));
		a.findViewById(R.id.btn_record).performClick();
		assertTrue(TestApp.runUntil(controller::isPlaying, 5000));

		// a sound button recomposes with its sound type (button1 = 2)
		a.findViewById(R.id.button1).performClick();
		assertTrue(TestApp.runUntil(() -> field0(a, "resourcesReady"), 10000));

		// the bar's right button returns 102 with the audio and the new entities
		a.findViewById(R.id.navigation_right_button).performClick();
		assertEquals(102, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(rec.getOutputPath(), result.getStringExtra("audio"));
		assertEquals("2", new JSONObject(result.getStringExtra("resEntities")).getString("AccType"));
		assertTrue(a.isFinishing());
	}

	static boolean field0(Object o, String name) {
		try {
			return (Boolean) field(o, name);
		} catch (Exception e) {
			return false;
		}
	}
}
