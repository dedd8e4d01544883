/*
 * Checks where VideoPlayer takes its video from. When the "src" path does not exist, it downloads
 * the server's file to Config.appDir + "temp.mp4" and plays that copy; when the file exists, that
 * path goes straight to the media player. open waits for loading to end and also asserts that the
 * private mediaPlayer field, read by reflection through DubbingTest.field, is playing.
 */
package com.lanvator.media;

import static org.junit.Assert.*;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.lanvator.TestApp;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.imaging.Config;
import com.lanvator.view.R;
import com.lanvator.views.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import server.Backend;
import server.BackendServer;

/** VideoPlayer (from my plays) downloads or plays the local file and returns (share: ShareTest). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class VideoPlayerTest {

	static VideoPlayer open(String uri, String src) throws Exception {
		// the extras MyPlayActivity gives
		VideoPlayer a = Robolectric.buildActivity(VideoPlayer.class, new Intent().putExtra("uri", uri).putExtra("src", src))
				.setup().get();
		DubbingTest.createSurfaces(a);
		// Allows up to 10000 ms for download and preparation; the progress bar turning GONE marks
		// both as finished.
		assertTrue(TestApp.runUntil(() -> a.findViewById(R.id.progressbar).getVisibility() == View.GONE, 10000));
		assertTrue(((MediaPlayer) DubbingTest.field(a, "mediaPlayer")).isPlaying());
		return a;
	}

	@Test
	public void downloadsOrPlaysLocalFileAndReturns() throws Exception {
		BackendServer server = TestApp.server();
		Backend.Animation play = server.addAnimation(server.addAccount("vp@example.com", "pw1234", "Vp"), "mine", false);
		String uri = CartoonApi.buildFileNameUrl(play.animationSrc);

		// not on the device yet: downloaded to the app's temp.mp4 and played
		VideoPlayer a = open(uri, "/sdcard/none.mp4");
		// Byte-for-byte equality with the server's file shows the download was written in full.
		assertArrayEquals(server.file(play.animationSrc), Files.readAllBytes(new File(Config.appDir + "temp.mp4").toPath()));
		// The centre button closes the player, returning to its caller.
		a.findViewById(R.id.btn_center).performClick();
		assertTrue(a.isFinishing());

		// on the device: played from its file
		File local = new File(Config.appDir, "local.mp4");
		Files.write(local.toPath(), server.file(play.animationSrc));
		VideoPlayer b = open(uri, local.getPath());
		// Shadow.extract reaches the ShadowMediaPlayer behind the real player, and it records
		// which data source was set.
		ShadowMediaPlayer shadow = Shadow.extract(DubbingTest.field(b, "mediaPlayer"));
		// The player uses the local path itself, so no download took its place.
		assertEquals(DataSource.toDataSource(local.getPath()), shadow.getDataSource());
	}
}
