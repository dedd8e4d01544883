/*
 * Robolectric tests of the main screen's lists and of what their rows' buttons do. Each test seeds
 * the fake backend, starts the app through Lists.start, finds rows by their text, clicks views
 * inside them, and checks the intents started, the likes and animations on the server, and the
 * rows in the local database. The main screen's fragments are used by index: 0 is the featured
 * list, 2 the short plays and 3 the user's own plays, as the casts show. Loading is asynchronous,
 * so every check polls with TestApp.runUntil and a timeout.
 */
package com.lanvator.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.lanvator.TestApp;
import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.imaging.UserSession;
import com.lanvator.view.R;
import com.lanvator.views.LanvatorFragmentActivity;
import com.lanvator.views.MyPlayActivity;
import com.lanvator.views.NewPlayFragment;
import com.lanvator.views.NewPlayFragmentActivity;
import com.lanvator.views.OtherPlayActivity;
import com.lanvator.views.PlayFragment;
import com.lanvator.views.ViewerWithCommentFragmentActivity;
import com.lanvator.views.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.Backend;
import server.BackendServer;

/** The lists and their rows' actions, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	@Test
	public void featuredRowLikesOpensAuthorPlayAndEditor() {
		BackendServer s = TestApp.server();
		Backend.Animation a = s.addAnimation(s.addAccount("bob@x.org", "pw", "Bob"), "Sunny day", true);
		LanvatorFragmentActivity main = Lists.start();
		ListView list = Lists.list(LanvatorFragmentActivity.fragments.get(0).getView());
		View row = Lists.row(list, "Sunny day");
		row.findViewById(R.id.play_item_lin_five).performClick();
		// The like click counts only once the server has recorded exactly one like for this play.
		assertTrue(TestApp.runUntil(() -> s.likes(a.id).size() == 1, 5000));
		row.findViewById(R.id.play_item_txt_author).performClick();
		Intent author = shadowOf(main).getNextStartedActivity();
		assertEquals(OtherPlayActivity.class.getName(), author.getComponent().getClassName());
		// The author link opens OtherPlayActivity with the owner's id in "Uid"; 0 is returned only
		// if the extra is missing.
		assertEquals(a.ownerId, author.getIntExtra("Uid", 0));
		row.findViewById(R.id.play_item_img_play_icon).performClick();
		// Lists.started takes the next started intent off the queue, so each click is matched to
		// the activity it opened, in order.
		assertEquals(ViewerWithCommentFragmentActivity.class.getName(), Lists.started(main));
		row.findViewById(R.id.play_item_lin_modify).performClick();
		assertEquals(NewPlayFragmentActivity.class.getName(), Lists.started(main));
	}

	@Test
	public void featuredReusedRowLikesItsOwnPlay() {
		BackendServer s = TestApp.server();
		Backend.Account bo = s.addAccount("bo@x.org", "pw", "Bo");
		Backend.Animation swim = s.addAnimation(bo, "Swim at dawn", true);
		Backend.Animation walk = s.addAnimation(bo, "Walk at dusk", true);
		Lists.start();
		ListView list = Lists.list(LanvatorFragmentActivity.fragments.get(0).getView());
		// the user likes the walk on its own row
		Lists.row(list, "Walk at dusk").findViewById(R.id.play_item_lin_five).performClick();
		// After the like, the row's icon must switch to the liked drawable.
		assertTrue(TestApp.runUntil(() -> s.likes(walk.id).size() == 1
				&& likeIcon(Lists.row(list, "Walk at dusk")) == R.drawable.give_find_down, 5000));
		// scrolling reuses the swim's row for the liked walk: its like sends nothing
		List<String> titles = Lists.titles(list);
		View row = list.getAdapter().getView(titles.indexOf("Swim at dawn"), null, list);
		// Passing the swim's view as convertView rebinds it to the walk, just as a list reuses a
		// row while scrolling.
		list.getAdapter().getView(titles.indexOf("Walk at dusk"), row, list);
		row.findViewById(R.id.play_item_lin_five).performClick();
		// assertFalse on a 250 ms poll: no like may reach the swim in that time.
		assertFalse("like sent to the swim", TestApp.runUntil(() -> !s.likes(swim.id).isEmpty(), 250));
		// and back for the swim: the plain icon, and its like goes to the swim
		list.getAdapter().getView(titles.indexOf("Swim at dawn"), row, list);
		// Rebound to the swim again, the row must show the plain icon, not the walk's liked one.
		assertEquals("like icon", R.drawable.give_find, likeIcon(row));
		row.findViewById(R.id.play_item_lin_five).performClick();
		assertTrue(TestApp.runUntil(() -> s.likes(swim.id).size() == 1, 5000));
		assertEquals(1, s.likes(walk.id).size());
	}

	private static int likeIcon(View row) {
		// Identifies the icon by the resource id its background drawable was created from.
		return shadowOf(row.findViewById(R.id.play_item_give_image).getBackground()).getCreatedFromResId();
	}

	@Test
	public void featuredPullDownAddsNewerOnTopPullUpAppendsOlder() {
		BackendServer s = TestApp.server();
		Backend.Account ann = Lists.twelvePlays(s, "Kite");
		Lists.start();
		NewPlayFragment featured = (NewPlayFragment) LanvatorFragmentActivity.fragments.get(0);
		ListView list = Lists.list(featured.getView());
		Lists.row(list, "Kite 12");
		s.addAnimation(ann, "Kite 13", true);
		featured.onHeaderRefresh(null);
		// After the pull down the list must begin with Kite 13 down to Kite 3, so the new play
		// sits above Kite 12.
		Lists.rowsBegin(list, Lists.kites(13).subList(0, 11));
		// below the Kites: the plays earlier tests published
		featured.onFooterRefresh(null);
		// The pull up appends the older Kite 2 and Kite 1 below, completing Kite 13 down to Kite
		// 1.
		Lists.rowsBegin(list, Lists.kites(13));
	}

	@Test
	public void mineAppendsTheOlderPageNewestFirst() {
		TestApp.server();
		Lists.start();
		PlayFragment mine = (PlayFragment) LanvatorFragmentActivity.fragments.get(3);
		// a device of its own, with twelve plays saved earlier
		UserSession.deviceId = "kite-device";
		for (int i = 1; i <= 12; i++) {
			// Inserts rows with Id 101 to 112 under the new device id.
			DatabaseHelper.getDatabase().execSQL("insert into tb_animation (Name,AnimationType,Time,Id,AnimationSrc,KeyImage,Email)"
					+ " values(?,?,?,?,?,?,?)", new Object[] { "Kite " + i, "0", 3, 100 + i, "anim/1.mp4", "anim/1.png", "kite-device" });
		}
		ListView list = Lists.list(mine.getView());
		// a load the start began may still take the place of this one: ask until the plays show
		assertTrue(TestApp.runUntil(() -> {
			if (!Lists.titles(list).contains("Kite 12")) {
				// Reloads only while Kite 12 is still missing, so a finished load is not started
				// again.
				mine.reloadData();
			}
			return Lists.titles(list).contains("Kite 12");
		}, 5000));
		TestApp.runUntil(() -> false, 250); // and any second ask has come back
		// The first page shows Kite 12 down to Kite 3; the pull up then appends Kite 2 and Kite 1.
		Lists.rowsBegin(list, Lists.kites(12).subList(0, 10));
		mine.onFooterRefresh(null);
		Lists.rowsBegin(list, Lists.kites(12));
	}

	@Test
	public void shortPlayVoiceAndNamesAreSentAndViewerOpens() throws Exception {
		BackendServer s = TestApp.server();
		LanvatorFragmentActivity main = Lists.start();
		View row = Lists.row(Lists.list(LanvatorFragmentActivity.fragments.get(2).getView()), "早安");
		row.findViewById(R.id.btn_choose_lang).performClick();
		// The language button opens a popup window; radiobutton2 is chosen in it and confirmed
		// with btn_ok.
		View popup = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
		((RadioButton) popup.findViewById(R.id.radiobutton2)).performClick();
		popup.findViewById(R.id.btn_ok).performClick();
		// Custom role names (the user accepted the contacts prompt earlier).
		shadowOf(main.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
		row.findViewById(R.id.btn_choose_role).performClick();
		View roles = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
		((RadioButton) roles.findViewById(R.id.radiobutton3)).performClick();
		// The name field appears only after radiobutton3 is chosen, hence the wait.
		assertTrue(TestApp.runUntil(() -> roles.findViewById(R.id.editText1) != null, 2000));
		((EditText) roles.findViewById(R.id.editText1)).setText("Lily Chen");
		roles.findViewById(R.id.btn_ok).performClick();
		Intent viewer = Views.shortPlayViewer(main, "早安").getIntent();
		// The viewer is opened with "from" set to 1 and the play as JSON in "jsonString".
		assertEquals(1, viewer.getIntExtra("from", 0));
		String acc = com.lanvator.model.AnimationInfo.fromJson(viewer.getStringExtra("jsonString")).getAudioLanUrl();
		// The audio file stored under the play's audio URL must hold "voice 2 ", checked against
		// the radiobutton2 choice made above.
		assertTrue(new String(s.file(acc)).contains("voice 2 "));
		// the shot spec holds the name URL-encoded
		assertTrue(s.animations().stream().anyMatch(x -> x.description.contains("Lily+Chen")));
	}

	@Test
	public void minePublishesAfterTheConfirmDialog() throws Exception {
		BackendServer s = TestApp.server();
		LanvatorFragmentActivity main = Lists.start();
		// The short play is saved as the user's own before the mine list is reloaded.
		Views.savePlay(Views.shortPlayViewer(main, "早安"));
		PlayFragment mine = (PlayFragment) LanvatorFragmentActivity.fragments.get(3);
		mine.reloadData();
		View row = Lists.row(Lists.list(mine.getView()), "早安");
		row.findViewById(R.id.play_item_lin_five).performClick();
		// The click alone must not publish; the play stays unreleased until the dialog is
		// confirmed.
		assertFalse(s.animations().stream().anyMatch(x -> x.name.equals("早安") && x.released));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(TestApp.runUntil(() -> s.animations().stream().anyMatch(x -> x.name.equals("早安") && x.released), 5000));
	}

	@Test
	public void myPlaysDeletesOnLongPressAndRefreshes() throws Exception {
		BackendServer s = TestApp.server();
		LanvatorFragmentActivity main = Lists.start();
		int id = Views.savePlay(Views.shortPlayViewer(main, "吵架"));
		main.findViewById(R.id.sidebar_my_play).performClick();
		MyPlayActivity my = Lists.next(main, MyPlayActivity.class);
		View row = Lists.row(Lists.list(my.getWindow().getDecorView()), "吵架");
		row.findViewById(R.id.play_item_img_play_icon).performClick();
		assertEquals(VideoPlayer.class.getName(), Lists.started(my));
		// A long press on the row reveals its delete button.
		row.findViewById(R.id.item).performLongClick();
		row.findViewById(R.id.btn_delete).performClick();
		ListView list = Lists.list(my.getWindow().getDecorView());
		// Succeeds only when the play is gone both from the server and from the list's text.
		assertTrue(TestApp.runUntil(() -> s.animations().stream().noneMatch(x -> x.id == id)
				&& !Lists.texts(list).contains("吵架"), 5000));
		// The local tb_animation row with this id must also be gone.
		assertFalse(DatabaseHelper.getDatabase().rawQuery("select * from tb_animation where Id=?",
				new String[] { "" + id }).moveToFirst());
	}

	@Test
	public void myPlaysDeletesTwoPlaysTappedOneAfterTheOther() throws Exception {
		BackendServer s = TestApp.server();
		LanvatorFragmentActivity main = Lists.start();
		int first = Views.savePlay(Views.shortPlayViewer(main, "早安"));
		int second = Views.savePlay(Views.shortPlayViewer(main, "吵架"));
		int third = Views.savePlay(Views.shortPlayViewer(main, "早安"));
		main.findViewById(R.id.sidebar_my_play).performClick();
		MyPlayActivity my = Lists.next(main, MyPlayActivity.class);
		ListView list = Lists.list(my.getWindow().getDecorView());
		// newest first: the third play on top, the second below it (older plays of earlier tests below)
		assertTrue(TestApp.runUntil(() -> list.getAdapter().getCount() >= 3, 5000));
		int shown = list.getAdapter().getCount();
		View top = list.getAdapter().getView(0, null, list);
		View below = list.getAdapter().getView(1, null, list);
		// the user deletes both, the second before the server has answered the first
		synchronized (s) {
			top.findViewById(R.id.item).performLongClick();
			top.findViewById(R.id.btn_delete).performClick();
			below.findViewById(R.id.item).performLongClick();
			below.findViewById(R.id.btn_delete).performClick();
		}
		// of the three only the first play is left, in the list, on the server and on the device
		assertTrue(TestApp.runUntil(() -> list.getAdapter().getCount() == shown - 2, 5000));
		assertEquals("早安", Lists.titles(list).get(0));
		for (int id : new int[] { first, second, third }) {
			// Of the three ids only the first must remain, both on the server and in the local
			// database.
			assertEquals(id == first, s.animations().stream().anyMatch(x -> x.id == id));
			assertEquals(id == first, DatabaseHelper.getDatabase().rawQuery("select * from tb_animation where Id=?",
					new String[] { "" + id }).moveToFirst());
		}
	}

	@Test
	public void otherUsersPlaysLoadAgainOnEveryPull() {
		Lists.twelvePlays(TestApp.server(), "Ann play");
		// The featured row's author link leads to that author's plays.
		OtherPlayActivity other = Lists.featured(Lists.start(), "Ann play 12", R.id.play_item_txt_author, OtherPlayActivity.class);
		ListView list = Lists.list(other.getWindow().getDecorView());
		Lists.row(list, "Ann play 12");
		// The first load shows ten of Ann's twelve plays.
		assertEquals(10, list.getAdapter().getCount());
		other.onFooterRefresh(null);
		// The trailing bar that Lists.texts puts after each text view makes this match "Ann play
		// 1" only, not "Ann play 10", "11" or "12".
		Lists.row(list, "Ann play 1|");
		assertEquals(12, list.getAdapter().getCount());
	}
}
