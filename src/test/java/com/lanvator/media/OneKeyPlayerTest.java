package com.lanvator.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.lanvator.TestApp;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.imaging.Config;
import com.lanvator.view.R;
import com.lanvator.views.OneKeyMakePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import server.Backend;
import server.BackendServer;

/** Issue 8 job 4: OneKeyMakePlayer plays what one-key made; save returns 101 and really finishes. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class OneKeyPlayerTest {

	@Test
	public void playsAndReturnsForSaving() throws Exception {
		BackendServer server = TestApp.server();
		Backend.Animation made = server.addAnimation(server.addAccount("onekey@example.com", "pw1234", "One"), "made", false);
		// the extras LaunchPlayerTask gives
		Intent intent = new Intent().putExtra("uri", CartoonApi.buildFileNameUrl(made.animationSrc))
				.putExtra("animSrc", made.animationSrc).putExtra("title", made.name).putExtra("imagePath", made.keyImage);
		OneKeyMakePlayer a = Robolectric.buildActivity(OneKeyMakePlayer.class, intent).setup().get();
		DubbingTest.createSurfaces(a);
		MediaPlayer player = (MediaPlayer) DubbingTest.field(a, "player");
		assertTrue(TestApp.runUntil(() -> a.findViewById(R.id.progressbar).getVisibility() == View.GONE, 10000));
		assertTrue(player.isPlaying());
		assertArrayEquals(server.file(made.animationSrc), Files.readAllBytes(new File(Config.appDir + "temp.mp4").toPath()));

		a.findViewById(R.id.btn_right).performClick();
		assertEquals(101, shadowOf(a).getResultCode());
		assertTrue(TestApp.runUntil(a::isFinishing, 2000));
	}
}
