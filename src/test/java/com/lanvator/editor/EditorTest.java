/*
 * Robolectric tests that drive the animation editor screen end to end: each test builds a
 * NewPlayFragmentActivity, waits for its EditFragment, clicks the make button and answers the
 * PreviewPlayer request itself, then checks the shot list. Shot count, shots, the list fragment
 * and editor fields are read through reflection on private fields, so the helpers depend on those
 * field names. setUp resets the local database and the static UserSession before every test, and
 * tearDown destroys every activity that build() created. The shot list must exist before save() or
 * a drag is used, which makeShot, make and openModel ensure by waiting.
 */
package com.lanvator.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvator.TestApp;
import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.imaging.UserSession;
import com.lanvator.model.ShotData;
import com.lanvator.view.R;
import com.lanvator.views.EditFragment;
import com.lanvator.views.MyPlayActivity;
import com.lanvator.views.NewPlayFragmentActivity;
import com.lanvator.views.PreviewPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** The animation editor, from "new play" / "modify" to the saved animation. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	/**
	 * Fake backend shared with TestApp; the tests read its uploads, unknown calls and saved
	 * animations.
	 */
	BackendServer server;
	/**
	 * Holds the controller of every activity built through build(), so tearDown can close them;
	 * the MyPlayActivity instances built directly are not tracked here.
	 */
	final java.util.List<org.robolectric.android.controller.ActivityController<NewPlayFragmentActivity>> opened = new java.util.ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = TestApp.server();
		TestApp.grantAll();
		// Each test starts from a freshly prepared local database, which is where the scene, role
		// and action pickers read from.
		new DatabaseHelper(RuntimeEnvironment.getApplication(), null).prepareDatabase();
		UserSession.userType = -1;
		// The device id is also the email the default role is counted under and the email in
		// openModel's JSON, so these values must stay in step.
		UserSession.deviceId = "dev-editor";
		UserSession.userSecret = null;
	}

	/** Closes the screens, which dismisses their dialogs. */
	@After
	public void tearDown() {
		for (org.robolectric.android.controller.ActivityController<NewPlayFragmentActivity> c : opened) {
			// Runs the normal lifecycle teardown in order; destroying the activity also dismisses
			// any dialog it left showing.
			c.pause().stop().destroy();
		}
	}

	NewPlayFragmentActivity build(Intent intent) {
		// setup() drives the activity through create, start and resume before it is returned, and
		// the controller is kept for tearDown.
		opened.add(Robolectric.buildActivity(NewPlayFragmentActivity.class, intent).setup());
		return opened.get(opened.size() - 1).get();
	}

	/** Opens the editor as the main screen's "new play" does and waits for the edit page. */
	NewPlayFragmentActivity open(Intent intent) {
		NewPlayFragmentActivity a = build(intent);
		// Polls for up to 10000 ms; the editor fragment and its view are added asynchronously, so
		// checking once right after setup could see null.
		assertTrue(TestApp.runUntil(() -> editor(a) != null && editor(a).getView() != null, 10000));
		return a;
	}

	/**
	 * Returns the first EditFragment the activity holds, or null while none is added yet, which
	 * lets polling predicates call it safely.
	 */
	static EditFragment editor(NewPlayFragmentActivity a) {
		for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof EditFragment) {
				return (EditFragment) f;
			}
		}
		return null;
	}

	/** Makes a scene shot through the renderer and confirms its preview; returns the activity. */
	NewPlayFragmentActivity makeShot() {
		NewPlayFragmentActivity a = open(new Intent());
		a.findViewById(R.id.edit_make).performClick();
		// The make button starts the preview for a result; the test waits for that request and
		// then takes it off the queue with getNextStartedActivityForResult.
		assertTrue(TestApp.runUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 10000));
		Intent preview = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(PreviewPlayer.class.getName(), preview.getComponent().getClassName());
		// Delivers result code 0x65 with an empty intent to the request, which the editor treats
		// as an accepted shot; the shot list's save button appearing confirms it.
		shadowOf(a).receiveResult(preview, 0x65, new Intent());
		assertTrue(TestApp.runUntil(() -> a.findViewById(R.id.btn_save) != null
				&& a.findViewById(R.id.btn_save).isShown(), 5000));
		return a;
	}

	@Test
	public void opensEditorWithDefaultRoleAndLists() {
		NewPlayFragmentActivity a = open(new Intent());
		assertTrue(TestApp.runUntil(() -> editor(a) != null && editor(a).isAdded(), 10000));
		// the pickers read the local database: the three scenes of tb_scence type 0
		GridView scenes = (GridView) a.findViewById(R.id.edit_picker_container).findViewById(R.id.gridview1);
		// Counts the tiles in the picker's grid adapter, which is filled from the prepared
		// database.
		assertEquals(3, scenes.getAdapter().getCount());
		assertTrue("default role", TestApp.runUntil(
				() -> com.lanvator.database.RoleDao.countRolesByEmail("dev-editor") >= 1, 5000));
	}

	@Test
	public void composesShotThroughRendererAndMemberGate() {
		NewPlayFragmentActivity a = makeShot();
		assertEquals(1, frames(a));
		// An empty list of unknown calls means every request the shot made matched a route the
		// fake server knows; the uploads are printed to help diagnose a failure.
		assertTrue(server.uploads().toString() + server.unknownCalls(), server.unknownCalls().isEmpty());
		// member-only action (tb_action IsVipEnabled 1) stops at the membership gate
		EditFragment e = editor(a);
		// visibleGrid measures and lays the grid out, which is what gives the later getChildAt(2)
		// a tile to click.
		clickDetailTab(e, 3);
		GridView actions = visibleGrid(e);
		actions.performItemClick(actions.getChildAt(2), 2, 0);
		// The latest dialog is the one the item click opened; its message view is compared with
		// the resource string, so a different dialog fails the assertion.
		Dialog gate = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.play_hint_open_member),
				((TextView) gate.findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void shotListTapEditsCopyKeepingCameraImage() {
		NewPlayFragmentActivity a = makeShot();
		ShotData first = frame(a, 0);
		// The camera image is set on the stored frame before the tap so the value can be traced
		// into the editor's copy.
		first.setCameraImage("key-1.png");
		GridView list = shotGrid(a);
		// getView(0, null, list) builds a fresh tile to act as the click target; the position
		// argument 0 selects the first shot.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(TestApp.runUntil(() -> field(editor(a), "shotData") != null, 5000));
		// the editor works on a copy that keeps the shot's camera (key) image
		ShotData copy = (ShotData) field(editor(a), "shotData");
		assertNotSame(first, copy);
		assertEquals("key-1.png", copy.getCameraImage());
		// accepting the edited copy replaces shot 1, its camera image kept
		a.findViewById(R.id.edit_make).performClick();
		assertTrue(TestApp.runUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 10000));
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 0x65, new Intent());
		// A condition that never holds simply runs the main looper for 300 ms so the result can be
		// processed.
		TestApp.runUntil(() -> false, 300);
		// Still one frame rather than two, so the accepted copy replaced shot 1 instead of being
		// appended.
		assertEquals(1, frames(a));
	}

	/** Saves the shots under a title through the shot list's save prompt. */
	NewPlayFragmentActivity save(String title) {
		return save(makeShot(), title);
	}

	NewPlayFragmentActivity save(NewPlayFragmentActivity a, String title) {
		// btn_save opens the title prompt; the title is typed into its text field and confirmed
		// with btn_ok.
		a.findViewById(R.id.btn_save).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		((EditText) prompt.findViewById(R.id.text)).setText(title);
		prompt.findViewById(R.id.btn_ok).performClick();
		// Exactly one row must carry the title, so each test saves under a name no other test
		// uses.
		assertTrue(TestApp.runUntil(() -> count("select count(*) from tb_animation where Name = '" + title + "'") == 1, 15000));
		return a;
	}

	@Test
	public void leavingWithUnsavedShotsAsksFirst() {
		NewPlayFragmentActivity a = makeShot();
		// With an unsaved shot, the back button must leave the activity running and show a
		// confirmation dialog instead.
		a.findViewById(R.id.navigation_left_button).performClick();
		assertFalse(a.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void shotListDragReordersAndDropOnBarDeletes() {
		NewPlayFragmentActivity a = openModel();
		GridView grid = shotGrid(a);
		// Three children are the two shots from the model plus the tile for adding a new shot.
		assertTrue(TestApp.runUntil(() -> grid.getChildCount() == 3, 5000));
		String second = frame(a, 1).getDescription();
		// long-press shot 1: the delete bar shows; drag it onto shot 2: they swap
		View one = grid.getChildAt(0), two = grid.getChildAt(1);
		// Touches 5 px inside the first tile; the 700 ms wait that follows lets the long press
		// fire before the move.
		touch(grid, MotionEvent.ACTION_DOWN, one.getLeft() + 5, one.getTop() + 5);
		TestApp.runUntil(() -> false, 700);
		assertTrue(a.findViewById(R.id.delete_view).isShown());
		// Moving onto the second tile swaps the two, so frame 0 now carries the description that
		// frame 1 had.
		touch(grid, MotionEvent.ACTION_MOVE, two.getLeft() + 5, two.getTop() + 5);
		TestApp.runUntil(() -> false, 500);
		assertEquals(second, frame(a, 0).getDescription());
		// dropped on the delete bar, the dragged shot goes
		int[] bar = new int[2];
		a.findViewById(R.id.delete_icon).getLocationOnScreen(bar);
		// Releasing over the delete icon's screen position removes the dragged shot: two frames
		// become one, and the one left is the earlier second shot.
		touch(grid, MotionEvent.ACTION_UP, bar[0] + 2, bar[1] + 2);
		TestApp.runUntil(() -> false, 500);
		assertEquals(1, frames(a));
		assertEquals(second, frame(a, 0).getDescription());
	}

	/** Makes a shot of the shot-type tab with the words, from the editor or the list's new-shot tile. */
	void make(NewPlayFragmentActivity a, int type, String words) {
		int before = frames(a);
		// Once shots exist the shot list covers the editor; the tile at position `before`, one
		// past the last shot, is the new-shot tile that brings the editor back.
		if (before > 0) {
			GridView list = shotGrid(a);
			list.performItemClick(list.getAdapter().getView(before, null, list), before, 0);
			assertTrue(TestApp.runUntil(() -> editor(a).getView().isShown(), 5000));
		}
		EditFragment e = editor(a);
		// type is the tab index on the shot-type bar; type 3 is the only one that needs a role,
		// handled just below.
		clickTab(e, R.id.edit_shot_types, type);
		((EditText) e.getView().findViewById(R.id.edit_words)).setText(words);
		if (type == 3) {
			clickDetailTab(e, 2);
			GridView roles = visibleGrid(e);
			roles.performItemClick(roles.getChildAt(0), 0, 0);
			// Making a role shot must wait for the editor's composed bitmap, otherwise the click
			// below would run before there is an image.
			assertTrue(TestApp.runUntil(() -> field(e, "composedBitmap") != null, 5000));
		}
		e.getView().findViewById(R.id.edit_make).performClick();
		assertTrue(TestApp.runUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 10000));
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 0x65, new Intent());
		// Done when exactly one frame has been added and the shot list is shown again.
		assertTrue(TestApp.runUntil(() -> frames(a) == before + 1 && shotGrid(a).isShown(), 5000));
	}

	/** A role shot, a Title and a Scene shot keep their own tiles; one deleted, the rest are saved. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shotsKeepOwnTilesThroughDeleteAndSave() {
		NewPlayFragmentActivity a = open(new Intent());
		make(a, 3, "Hello");
		make(a, 2, "Bye now");
		make(a, 1, "The End");
		assertNotNull(frame(a, 0).getThumbnail());
		// assertNotSame checks object identity, so each shot must own its own thumbnail bitmap
		// rather than share one.
		assertNotSame(frame(a, 0).getThumbnail(), frame(a, 1).getThumbnail());
		assertNotSame(frame(a, 0).getThumbnail(), frame(a, 2).getThumbnail());
		// the Title shot dropped on the delete bar goes; the role shot's tile stays drawable
		GridView grid = shotGrid(a);
		// Child 1 is the Title shot, because make() appends shots in the order they were made.
		View title = grid.getChildAt(1);
		touch(grid, MotionEvent.ACTION_DOWN, title.getLeft() + 5, title.getTop() + 5);
		TestApp.runUntil(() -> false, 700);
		int[] bar = new int[2];
		a.findViewById(R.id.delete_icon).getLocationOnScreen(bar);
		touch(grid, MotionEvent.ACTION_UP, bar[0] + 2, bar[1] + 2);
		TestApp.runUntil(() -> false, 300);
		assertEquals(2, frames(a));
		// Under native graphics mode the grid is really drawn into a 480x800 bitmap, so the role
		// shot's remaining tile must still be drawable after the delete.
		grid.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)));
		save(a, "Picnic Day");
	}

	/** Effects picks Effects; a play opened from My plays shows its shot's words, transition and effect. */
	@Test
	public void openedPlayShowsShotWordsTransitionAndEffects() {
		NewPlayFragmentActivity n = open(new Intent());
		EditFragment e = editor(n);
		// Detail tab 7 hosts the transitions fragment and tab 8 the rendering fragment; both are
		// read by field name.
		clickDetailTab(e, 7);
		((android.support.v4.app.Fragment) field(e, "transitionsFragment")).getView().findViewById(R.id.button3).performClick();
		clickDetailTab(e, 8);
		View effects = ((android.support.v4.app.Fragment) field(e, "renderingFragment")).getView();
		effects.findViewById(R.id.btn_special_effects).performClick();
		assertTrue(effects.findViewById(R.id.btn_special_effects).isSelected());
		// Selecting special effects must leave push unselected, so the two buttons act as one
		// choice.
		assertFalse(effects.findViewById(R.id.btn_push).isSelected());
		make(n, 1, "Sunny morning");
		save(n, "Sunny");
		MyPlayActivity mine = Robolectric.buildActivity(MyPlayActivity.class).setup().get();
		assertTrue(TestApp.runUntil(() -> mine.findViewById(R.id.play_item_lin_modify) != null, 10000));
		mine.findViewById(R.id.play_item_lin_modify).performClick();
		// The intent the modify click started is built through build(), so tearDown closes this
		// second editor too.
		NewPlayFragmentActivity a = build(shadowOf(mine).getNextStartedActivity());
		// Two tiles mean the one saved shot plus the new-shot tile.
		assertTrue(TestApp.runUntil(() -> shotGrid(a) != null && shotGrid(a).getAdapter().getCount() == 2, 10000));
		GridView list = shotGrid(a);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(TestApp.runUntil(() -> editor(a) != null && editor(a).getView() != null && editor(a).getView().isShown(), 5000));
		e = editor(a);
		assertEquals("Sunny morning", ((EditText) e.getView().findViewById(R.id.edit_words)).getText().toString());
		// The transition picked with button3 is expected to come back as selected tab index 2.
		assertEquals(2, ((com.lanvator.views.TransitionsFragment) field(e, "transitionsFragment")).getSelectedTab());
		assertTrue(((android.support.v4.app.Fragment) field(e, "renderingFragment")).getView().findViewById(R.id.btn_special_effects).isSelected());
	}

	static void touch(View v, int action, float x, float y) {
		// The down time is 0 and the event time is now, with no meta state; the event is recycled
		// once it has been dispatched.
		MotionEvent e = MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	NewPlayFragmentActivity openModel() {
		Intent intent = new Intent();
		// Passing an "animationModel" extra opens the editor on an existing play; it has two
		// thumbnails and two action sources, which is why three tiles are awaited below.
		intent.putExtra("animationModel", "{\"name\":\"Old\",\"description\":\"0-3%231%230%23hi%230%230-4=0-3%232%230%23yo%230%230-5\","
				+ "\"actionSrcs\":\"a.mp4,b.mp4\",\"animationType\":0,\"animationSrc\":\"x.mp4\",\"localSrc\":\"\",\"time\":9,"
				+ "\"HDAnimSrc\":\"\",\"id\":7,\"createTime\":\"\",\"keyImage\":\"\",\"email\":\"dev-editor\","
				+ "\"audioLanUrl\":\"\",\"thumbnails\":\"a.png,b.png\"}");
		NewPlayFragmentActivity a = build(intent);
		assertTrue(TestApp.runUntil(() -> shotGrid(a) != null && shotGrid(a).getAdapter().getCount() == 3, 10000));
		return a;
	}

	@Test
	public void savedAnimationOpensFromMyPlaysModify() {
		NewPlayFragmentActivity saved = save("Remix me");
		// The newest animation on the server is the one just saved.
		assertEquals("Remix me", server.animations().get(server.animations().size() - 1).name);
		// A successful save closes the editor.
		assertTrue(TestApp.runUntil(saved::isFinishing, 5000));
		MyPlayActivity mine = Robolectric.buildActivity(MyPlayActivity.class).setup().get();
		assertTrue(TestApp.runUntil(() -> mine.findViewById(R.id.play_item_lin_modify) != null, 10000));
		mine.findViewById(R.id.play_item_lin_modify).performClick();
		Intent edit = shadowOf(mine).getNextStartedActivity();
		assertEquals(NewPlayFragmentActivity.class.getName(), edit.getComponent().getClassName());
		NewPlayFragmentActivity a = build(edit);
		assertTrue(TestApp.runUntil(() -> shotGrid(a) != null && shotGrid(a).getAdapter().getCount() == 2, 10000));
		// Two tiles but one frame: the reopened play holds the single saved shot plus the new-shot
		// tile.
		assertEquals(1, frames(a));
	}

	static GridView shotGrid(NewPlayFragmentActivity a) {
		android.support.v4.app.Fragment list = (android.support.v4.app.Fragment) field(a, "shotListFragment");
		// Returns null until both the list fragment and its view exist, so polling predicates can
		// test it before use.
		return list == null || list.getView() == null ? null : (GridView) list.getView().findViewById(R.id.gridview1);
	}

	static int frames(NewPlayFragmentActivity a) {
		return ((com.lanvator.task.AnimationManager) field(a, "shotManager")).getFrameCount();
	}

	static ShotData frame(NewPlayFragmentActivity a, int i) {
		return ((com.lanvator.task.AnimationManager) field(a, "shotManager")).getFrame(i);
	}

	static Object field(Object o, String name) {
		try {
			// getDeclaredField only looks at the exact runtime class, not its superclasses, so the
			// field must be declared there.
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			// Any reflection failure, such as a renamed field, fails the test through an
			// AssertionError.
			throw new AssertionError(e);
		}
	}

	/** Taps a tab of a ScrollTabBar (its click target is the tab's top view). */
	static void clickTab(EditFragment e, int bar, int index) {
		com.android.tabs.widgets.Tab tab = ((com.android.tabs.widgets.ScrollTabBar) e.getView().findViewById(bar)).getTab(index);
		// The click is sent to the tab's last child, the view that receives the tap.
		tab.getChildAt(tab.getChildCount() - 1).performClick();
	}

	static void clickDetailTab(EditFragment e, int index) {
		clickTab(e, R.id.edit_detail_tabs, index);
	}

	static GridView visibleGrid(EditFragment e) {
		for (android.support.v4.app.Fragment f : e.getChildFragmentManager().getFragments()) {
			// Picks the first child fragment that is marked visible to the user and holds a
			// gridview1.
			if (f.getUserVisibleHint() && f.getView().findViewById(R.id.gridview1) != null) {
				GridView g = (GridView) f.getView().findViewById(R.id.gridview1);
				g.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
				// A fixed 480x480 measure and layout gives the grid child views, which
				// performItemClick and getChildAt need; without it the grid has no children.
				g.layout(0, 0, 480, 480);
				return g;
			}
		}
		return null;
	}

	static int count(String sql) {
		Cursor c = DatabaseHelper.getDatabase().rawQuery(sql, null);
		// Reads the first column of the first row, the count(*) result.
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}
}
