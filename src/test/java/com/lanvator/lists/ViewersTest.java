package com.lanvator.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvator.TestApp;
import com.lanvator.view.R;
import com.lanvator.views.LanvatorFragmentActivity;
import com.lanvator.views.PlayerWithCommentActivity;
import com.lanvator.views.ViewerFragmentActivity;
import com.lanvator.views.ViewerWithCommentFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.Backend;
import server.BackendServer;

/** Issue 12: viewers, players with comments, saving a video or picture. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

	private static boolean scanned(String file) {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())
						&& i.getData().getPath().endsWith(file));
	}

	private static File pictures(String name) {
		return new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + name);
	}

	private static Intent play(Backend.Animation a) {
		return new Intent().putExtra("uri", TestApp.server().baseUrl() + "/WebService/GetFileWithCompeteFileName.html?requestCompleteFileName=" + a.animationSrc)
				.putExtra("title", a.name).putExtra("animSrc", a.animationSrc).putExtra("animationId", a.id);
	}

	@Test
	public void viewerSavesVideoToPicturesAndPlayUnderMine() {
		TestApp.server();
		LanvatorFragmentActivity main = Lists.start();
		ViewerFragmentActivity viewer = Views.shortPlayViewer(main, "早安");
		int animationId = viewer.getIntent().getIntExtra("animationId", 0);
		// The host creates the video's surface; the player starts on it.
		android.view.SurfaceView display = (android.view.SurfaceView) viewer.findViewById(R.id.display);
		for (android.view.SurfaceHolder.Callback c : ((org.robolectric.shadows.ShadowSurfaceView) org.robolectric.shadow.api.Shadow
				.extract(display)).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(display.getHolder());
		}
		View save = viewer.findViewById(R.id.btn_center);
		assertTrue(TestApp.runUntil(save::isEnabled, 10000));
		save.performClick();
		assertTrue(pictures("mediasaver" + animationId + ".mp4").length() > 0);
		assertTrue(scanned("mediasaver" + animationId + ".mp4"));
		int id = Views.savePlay(viewer);
		com.lanvator.views.PlayFragment mine = (com.lanvator.views.PlayFragment) LanvatorFragmentActivity.fragments.get(3);
		mine.reloadData();
		assertTrue(Lists.texts(Lists.row(Lists.list(mine.getView()), "早安")).length() > 0);
		assertTrue(TestApp.server().animations().stream().anyMatch(x -> x.id == id));
	}

	@Test
	public void commentsTwoAndAReplyAnEmptyOneRefused() {
		BackendServer s = TestApp.server();
		Backend.Animation a = s.addAnimation(s.addAccount("cat@x.org", "pw", "Cat"), "Rainy day", true);
		Lists.start();
		ViewerWithCommentFragmentActivity v = Robolectric.buildActivity(ViewerWithCommentFragmentActivity.class, play(a))
				.setup().get();
		EditText edit = (EditText) v.findViewById(R.id.edit_comment);
		for (String text : new String[] { "first", "second" }) {
			edit.setText(text);
			v.findViewById(R.id.btn_comment).performClick();
			assertTrue(TestApp.runUntil(() -> s.comments().stream().anyMatch(c -> c.content.equals(text)), 5000));
		}
		// Opened again, the list comes from the server: two comments, and a reply to the first.
		v = Robolectric.buildActivity(ViewerWithCommentFragmentActivity.class, play(a)).setup().get();
		edit = (EditText) v.findViewById(R.id.edit_comment);
		View first = Lists.row((ListView) v.findViewById(R.id.listview1), "first");
		first.findViewById(R.id.btn_reply).performClick();
		edit.setText("re");
		v.findViewById(R.id.btn_comment).performClick();
		assertTrue(TestApp.runUntil(() -> s.comments().stream().anyMatch(c -> c.content.equals("re") && c.reUid > 0), 5000));
		edit.setText("   ");
		v.findViewById(R.id.btn_comment).performClick();
		TestApp.runUntil(() -> false, 500);
		assertEquals(3, s.comments().stream().filter(c -> c.aid == a.id).count());
	}

	@Test
	public void playerWithCommentsSendsAndCloses() {
		BackendServer s = TestApp.server();
		Backend.Animation a = s.addAnimation(s.addAccount("dan@x.org", "pw", "Dan"), "Windy day", true);
		Lists.start();
		PlayerWithCommentActivity p = Robolectric.buildActivity(PlayerWithCommentActivity.class, play(a)).setup().get();
		p.findViewById(R.id.btn_left).performClick();
		((EditText) p.findViewById(R.id.edit_comment)).setText("nice");
		p.findViewById(R.id.btn_comment).performClick();
		assertTrue(TestApp.runUntil(() -> s.comments().stream().anyMatch(c -> c.aid == a.id && c.content.equals("nice")), 5000));
		Lists.row((ListView) p.findViewById(R.id.listview1), "nice");
		p.findViewById(R.id.btn_center).performClick();
		assertTrue(p.isFinishing());
	}

	@Test
	public void downloadButtonSavesThePicture() {
		BackendServer s = TestApp.server();
		Backend.Animation a = s.addAnimation(s.addAccount("eve@x.org", "pw", "Eve"), "Snowy day", true);
		Lists.start();
		ViewerFragmentActivity v = Robolectric.buildActivity(ViewerFragmentActivity.class, play(a)).setup().get();
		((ViewPager) v.findViewById(R.id.viewPager1)).setCurrentItem(1);
		View download = v.findViewById(R.id.btn_download);
		assertTrue(TestApp.runUntil(() -> download.getVisibility() == View.VISIBLE, 10000));
		download.performClick();
		assertTrue(TestApp.runUntil(() -> scanned("mediasaver" + a.id + ".png"), 10000));
		assertTrue(pictures("mediasaver" + a.id + ".png").length() > 0);
	}
}
