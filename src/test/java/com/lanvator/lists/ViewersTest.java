/*
 * Robolectric tests that reach the viewers from the main lists and check what they do: saving a
 * short play's video or picture, posting comments and a reply, the comment bar's buttons, the
 * player with comments, and leaving a viewer while a picture save is held. Each test gets the
 * backend server from TestApp.server(), opens the main screen with Lists.start(), and walks to a
 * viewer through the Lists and Views helpers. Results are read back from three places: the
 * server's records, the files under DCIM/Camera, and the media-scanner broadcasts the
 * application's shadow recorded. Waits go through TestApp.runUntil with a condition and a limit.
 */
package com.lanvator.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvator.TestApp;
import com.lanvator.view.R;
import com.lanvator.views.LanvatorFragmentActivity;
import com.lanvator.views.NewPlayFragmentActivity;
import com.lanvator.views.OtherPlayActivity;
import com.lanvator.views.PlayFragment;
import com.lanvator.views.PlayerWithCommentActivity;
import com.lanvator.views.ViewerFragmentActivity;
import com.lanvator.views.ViewerWithCommentFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.Backend;
import server.BackendServer;

/** Viewers, players with comments, saving a video or picture. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

	/**
	 * True when any broadcast recorded so far in the test is a media-scanner scan whose data path
	 * ends with the name. For example, "mediasaver12.mp4" matches a scan of
	 * ".../DCIM/Camera/mediasaver12.mp4". Earlier scans in the same test count too, not only the
	 * latest.
	 */
	private static boolean scanned(String file) {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())
						&& i.getData().getPath().endsWith(file));
	}

	/**
	 * File.length() gives 0 for a file that does not exist, so a check of length() > 0 on this
	 * path covers both presence and content.
	 */
	private static File pictures(String name) {
		return new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + name);
	}

	@Test
	public void viewerSavesVideoToPicturesAndPlayUnderMine() {
		// Called only for what getting the server does; the returned server is not kept.
		TestApp.server();
		LanvatorFragmentActivity main = Lists.start();
		ViewerFragmentActivity viewer = Views.shortPlayViewer(main, "早安");
		// The saved file names are built from this id, so id 5 gives "mediasaver5.mp4". The
		// default 0 applies only when the intent carries no such extra.
		int animationId = viewer.getIntent().getIntExtra("animationId", 0);
		// The host creates the video's surface; the player starts on it.
		SurfaceView display = (SurfaceView) viewer.findViewById(R.id.display);
		// Robolectric's SurfaceView keeps its callbacks in a FakeSurfaceHolder. Calling
		// surfaceCreated on each of them is how the test lets the player start.
		for (SurfaceHolder.Callback c : ((ShadowSurfaceView) Shadow.extract(display)).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(display.getHolder());
		}
		View save = viewer.findViewById(R.id.btn_center);
		// The file is checked right after the click with no wait, so the save must have written it
		// by the time performClick returns.
		assertTrue(TestApp.runUntil(save::isEnabled, 10000));
		save.performClick();
		assertTrue(pictures("mediasaver" + animationId + ".mp4").length() > 0);
		assertTrue(scanned("mediasaver" + animationId + ".mp4"));
		// savePlay returns the new highest Id in the local tb_animation table once it has grown.
		int id = Views.savePlay(viewer);
		// The page at index 3 of the static fragments list is reloaded so that the new play's row
		// can be looked up by its title.
		PlayFragment mine = (PlayFragment) LanvatorFragmentActivity.fragments.get(3);
		mine.reloadData();
		Lists.row(Lists.list(mine.getView()), "早安");
		// The play saved locally must also be on the server under the same id.
		assertTrue(TestApp.server().animations().stream().anyMatch(x -> x.id == id));
	}

	@Test
	public void commentsTwoAndAReplyAnEmptyOneRefused() {
		BackendServer s = TestApp.server();
		// The account and animation are created before Lists.start(), so the featured list can
		// show "Rainy day".
		Backend.Animation a = s.addAnimation(s.addAccount("cat@x.org", "pw", "Cat"), "Rainy day", true);
		LanvatorFragmentActivity main = Lists.start();
		ViewerWithCommentFragmentActivity v = Lists.featured(main, "Rainy day", R.id.play_item_img_play_icon,
				ViewerWithCommentFragmentActivity.class);
		EditText edit = (EditText) v.findViewById(R.id.edit_comment);
		for (String text : new String[] { "first", "second" }) {
			edit.setText(text);
			v.findViewById(R.id.btn_comment).performClick();
			// Each comment is awaited on the server before the next text is set, so the two sends
			// do not overlap.
			assertTrue(TestApp.runUntil(() -> s.comments().stream().anyMatch(c -> c.content.equals(text)), 5000));
		}
		// Opened again, the list comes from the server: two comments, and a reply to the first.
		v = Lists.featured(main, "Rainy day", R.id.play_item_img_play_icon, ViewerWithCommentFragmentActivity.class);
		edit = (EditText) v.findViewById(R.id.edit_comment);
		// The reply is aimed by clicking btn_reply in the row that shows "first". The comment sent
		// after that must reach the server with a reUid above 0.
		View first = Lists.row((ListView) v.findViewById(R.id.listview1), "first");
		first.findViewById(R.id.btn_reply).performClick();
		edit.setText("re");
		v.findViewById(R.id.btn_comment).performClick();
		assertTrue(TestApp.runUntil(() -> s.comments().stream().anyMatch(c -> c.content.equals("re") && c.reUid > 0), 5000));
		edit.setText("   ");
		v.findViewById(R.id.btn_comment).performClick();
		// The condition is never true, so this always waits out the whole limit, giving a refused
		// send time to reach the server if it were going to.
		TestApp.runUntil(() -> false, 500);
		// Three stored comments ("first", "second", "re") for this animation mean the
		// whitespace-only text was not sent.
		assertEquals(3, s.comments().stream().filter(c -> c.aid == a.id).count());
	}

	@Test
	public void commentBarButtonsDoWhatTheirLabelsSay() {
		BackendServer s = TestApp.server();
		s.addAnimation(s.addAccount("eve@x.org", "pw", "Eve"), "Snowy day", true);
		ViewerWithCommentFragmentActivity v = Lists.featured(Lists.start(), "Snowy day", R.id.play_item_img_play_icon,
				ViewerWithCommentFragmentActivity.class);
		// The bar buttons are looked up under the list's parent view, which the test treats as the
		// comment page.
		View page = (View) v.findViewById(R.id.listview1).getParent();
		// Buttons are found by their text, not by id, so the test holds whichever of the three
		// positions carries each label.
		labelled(page, v.getString(R.string.comment_reply_button)).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.area_input).getVisibility());
		labelled(page, v.getString(R.string.share)).performClick();
		// Share is checked by its popup, whose content holds a SettingsBtn view.
		assertNotNull(shadowOf(v.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.SettingsBtn));
		labelled(page, v.getString(R.string.list_modify)).performClick();
		assertEquals(NewPlayFragmentActivity.class.getName(), Lists.started(v));
	}

	/** The button of the bar that reads this label. */
	private static View labelled(View page, String label) {
		// A match needs Lists.texts of the button to equal the label followed by "|"; the label
		// "Share" matches only "Share|".
		for (int id : new int[] { R.id.btn_left, R.id.btn_center, R.id.btn_right }) {
			if (Lists.texts(page.findViewById(id)).equals(label + "|")) {
				return page.findViewById(id);
			}
		}
		// Failing with AssertionError ends the test and names the label that no button reads.
		throw new AssertionError("no button reads " + label);
	}

	@Test
	public void playerWithCommentsSendsAndCloses() {
		BackendServer s = TestApp.server();
		Backend.Animation a = s.addAnimation(s.addAccount("dan@x.org", "pw", "Dan"), "Windy day", true);
		// Clicking the author opens OtherPlayActivity. The play is then started from that screen's
		// own list, which opens PlayerWithCommentActivity.
		OtherPlayActivity dan = Lists.featured(Lists.start(), "Windy day", R.id.play_item_txt_author, OtherPlayActivity.class);
		Lists.row(Lists.list(dan.getWindow().getDecorView()), "Windy day").findViewById(R.id.play_item_img_play_icon).performClick();
		PlayerWithCommentActivity p = Lists.next(dan, PlayerWithCommentActivity.class);
		p.findViewById(R.id.btn_left).performClick();
		((EditText) p.findViewById(R.id.edit_comment)).setText("nice");
		p.findViewById(R.id.btn_comment).performClick();
		// The comment must be on the server for this animation and then appear as a row in the
		// player's list.
		assertTrue(TestApp.runUntil(() -> s.comments().stream().anyMatch(c -> c.aid == a.id && c.content.equals("nice")), 5000));
		Lists.row((ListView) p.findViewById(R.id.listview1), "nice");
		p.findViewById(R.id.btn_center).performClick();
		// The center bar button closes the player.
		assertTrue(p.isFinishing());
	}

	@Test
	public void downloadButtonSavesThePicture() {
		TestApp.server();
		ViewerFragmentActivity v = Views.shortPlayViewer(Lists.start(), "吵架");
		int id = v.getIntent().getIntExtra("animationId", 0);
		((ViewPager) v.findViewById(R.id.viewPager1)).setCurrentItem(1);
		View download = v.findViewById(R.id.btn_download);
		assertTrue(TestApp.runUntil(() -> download.getVisibility() == View.VISIBLE, 10000));
		download.performClick();
		// Here the scan is polled rather than checked at once, because this save finishes later.
		assertTrue(TestApp.runUntil(() -> scanned("mediasaver" + id + ".png"), 10000));
		assertTrue(pictures("mediasaver" + id + ".png").length() > 0);
	}

	@Test
	public void leavingWhileThePictureSavesClosesQuietly() {
		TestApp.server();
		ActivityController<ViewerFragmentActivity> shown = Views.shortPlayViewerShown(Lists.start(), "吵架");
		ViewerFragmentActivity v = shown.get();
		int id = v.getIntent().getIntExtra("animationId", 0);
		((ViewPager) v.findViewById(R.id.viewPager1)).setCurrentItem(1);
		View download = v.findViewById(R.id.btn_download);
		assertTrue(TestApp.runUntil(() -> download.getVisibility() == View.VISIBLE, 10000));
		// the user saves the picture, which takes a while (its work is held here), and leaves with
		// back before it is done: the viewer closes and the host destroys it
		List<Runnable> saving = new ArrayList<>();
		// While the override is set, each AsyncTask execution is added to the list instead of run.
		// Resetting it to null right after the click lets later tasks run as usual.
		ShadowPausedAsyncTask.overrideExecutor(saving::add);
		download.performClick();
		ShadowPausedAsyncTask.overrideExecutor(null);
		v.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(TestApp.runUntil(v::isFinishing, 5000));
		// The controller walks the destroyed lifecycle, so the held task finishes against an
		// activity that is already gone.
		shown.pause().stop().destroy();
		// then the save ends: the picture is kept, and the app goes on without the closed screen
		assertEquals(1, saving.size());
		saving.get(0).run();
		// Idling the main looper runs whatever the finished task posted there. The test fails if
		// that throws on the destroyed viewer.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pictures("mediasaver" + id + ".png").length() > 0);
	}
}
