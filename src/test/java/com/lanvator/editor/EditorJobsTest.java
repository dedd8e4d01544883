package com.lanvator.editor;

import static com.lanvator.editor.EditorTest.clickDetailTab;
import static com.lanvator.editor.EditorTest.clickTab;
import static com.lanvator.editor.EditorTest.editor;
import static com.lanvator.editor.EditorTest.field;
import static com.lanvator.editor.EditorTest.frame;
import static com.lanvator.editor.EditorTest.frames;
import static com.lanvator.editor.EditorTest.visibleGrid;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvator.TestApp;
import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.cartoon.lib.SyncManager;
import com.lanvator.cartoon.listener.DataCallback;
import com.lanvator.database.RoleDao;
import com.lanvator.imaging.UserSession;
import com.lanvator.model.RoleInfo;
import com.lanvator.view.R;
import com.lanvator.views.EditFragment;
import com.lanvator.views.LanvatorFragmentActivity;
import com.lanvator.views.NewPlayFragmentActivity;
import com.lanvator.views.PreviewPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import server.BackendServer;

/** The editor's scene actions, two- and many-role shots, clip retries, own backgrounds and synced scenes, from New play on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
	BackendServer server;
	ActivityController<NewPlayFragmentActivity> opened;

	@Before
	public void setUp() throws Exception {
		server = TestApp.server();
		// the device's id, with which the guest signs in
		android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "dev-jobs");
		TestApp.grantAll();
		new DatabaseHelper(RuntimeEnvironment.getApplication(), null).prepareDatabase();
		UserSession.userSecret = null;
	}

	@After
	public void tearDown() {
		if (opened != null) {
			opened.pause().stop().destroy();
		}
	}

	/** Taps New play on the main screen and opens the editor it starts. */
	NewPlayFragmentActivity open() {
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
		ActivityController<LanvatorFragmentActivity> home = Robolectric.buildActivity(LanvatorFragmentActivity.class).setup();
		LanvatorFragmentActivity main = home.get();
		main.findViewById(R.id.lanvator_new_play).performClick();
		assertTrue(TestApp.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 8000));
		// the main screen goes to the background as the editor opens
		home.pause().stop();
		// Robolectric keeps each start in two lists, each emptied on its own: the editor's start is taken from the one its preview is read from
		opened = Robolectric.buildActivity(NewPlayFragmentActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup();
		NewPlayFragmentActivity a = opened.get();
		assertTrue(TestApp.runUntil(() -> editor(a) != null && editor(a).getView() != null
				&& !((java.util.List) field(editor(a), "roles")).isEmpty(), 10000));
		return a;
	}

	/** Picks the item of the detail tab's grid. */
	static GridView pick(EditFragment e, int detailTab, int position) {
		clickDetailTab(e, detailTab);
		GridView grid = visibleGrid(e);
		grid.performItemClick(grid.getChildAt(position), position, 0);
		return grid;
	}

	/** The name a grid shows on its item. */
	static String label(GridView grid, int position) {
		View item = grid.getAdapter().getView(position, null, grid);
		return ((TextView) item.findViewById(R.id.textview1)).getText().toString();
	}

	/** Picks the row of the ListDialog that the last pick opened; returns the rows' count. */
	static int pickInDialog(int row) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = (ListView) dialog.findViewById(R.id.listview1);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		assertFalse(dialog.isShowing());
		return list.getAdapter().getCount();
	}

	/** Taps the shot list's new-shot tile (the second) and waits for the editor to reload. */
	static void newShot(NewPlayFragmentActivity a) {
		GridView list = EditorTest.shotGrid(a);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		assertTrue(TestApp.runUntil(() -> field(editor(a), "shotData") != null, 3000));
		TestApp.runUntil(() -> false, 500);
	}

	/** Makes the shot and confirms its preview; returns what the renderer was asked. */
	String make(NewPlayFragmentActivity a) {
		a.findViewById(R.id.edit_make).performClick();
		return confirm(a);
	}

	/** Confirms the preview of the shot made; returns what the renderer was asked. */
	String confirm(NewPlayFragmentActivity a) {
		int before = frames(a);
		Intent[] preview = new Intent[1];
		assertTrue(TestApp.runUntil(() -> (preview[0] = preview(a)) != null, 10000));
		shadowOf(a).receiveResult(preview[0], 0x65, new Intent());
		assertTrue(TestApp.runUntil(() -> frames(a) == before + 1, 5000));
		return new String(server.file(frame(a, before).getRemoteSrc()), StandardCharsets.UTF_8);
	}

	/** The preview the editor started, null until it starts. */
	static Intent preview(NewPlayFragmentActivity a) {
		ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
		assertTrue(next == null || PreviewPlayer.class.getName().equals(next.intent.getComponent().getClassName()));
		return next == null ? null : next.intent;
	}

	@Test
	public void sceneOffersItsOwnActionsAndSpots() {
		NewPlayFragmentActivity a = open();
		EditFragment e = editor(a);
		clickTab(e, R.id.edit_shot_types, 3);
		// the classroom (tb_scence 2) has stand (two spots) and wave, no dance
		GridView scenes = pick(e, 0, 1);
		assertTrue(TestApp.runUntil(() -> visibleGridCount(e, 3) == 2, 3000));
		GridView actions = pick(e, 3, 0);
		// on an English device the pickers show the English names, as the spot dialog does
		assertEquals("Park", label(scenes, 0));
		assertEquals("Stand", label(actions, 0));
		assertEquals(2, pickInDialog(1));
		String request = make(a);
		assertTrue(request, request.contains("AnimationSingleAction_JB_type {"));
		assertTrue(request, request.contains("actiontypeid=6,") && request.contains("key=7,"));
		assertEquals(6, frame(a, 0).getActionId());
	}

	/** Three roles of the guest, ids 101 to 103 (the roles screen saves roles the same way). */
	static void threeRoles() {
		for (int id = 101; id <= 103; id++) {
			RoleInfo role = RoleDao.createDefaultRole(1);
			role.setId(id);
			role.setName("role " + id);
			RoleDao.insertRole(role);
		}
		RoleDao.updateRoleEmail("dev-jobs", "");
	}

	@Test
	public void twoRoleAndManyRoleShotsAreMadeAndListed() {
		threeRoles();
		NewPlayFragmentActivity a = open();
		EditFragment e = editor(a);
		// two roles in the classroom: the second stands at the door, the first waves
		clickTab(e, R.id.edit_shot_types, 5);
		pick(e, 0, 1);
		TestApp.runUntil(() -> false, 300);
		pick(e, 2, 2);
		pick(e, 5, 1);
		assertEquals(2, pickInDialog(1));
		pick(e, 3, 1);
		assertEquals(1, pickInDialog(0));
		String two = make(a);
		assertTrue(two, two.contains("AnimationDoubleAction_JB_type {") && two.contains("rid=101,")
				&& two.contains("rid2=102,") && two.contains("actiontypeid=7,") && two.contains("actiontypeid2=6,")
				&& two.contains("key=5,"));
		assertEquals(5, frame(a, 0).getCameraType());
		assertEquals(102, frame(a, 0).getRole2Id());
		// a new shot of three roles, one slot each
		newShot(a);
		clickTab(e, R.id.edit_shot_types, 6);
		GridView slots = (GridView) e.getView().findViewById(R.id.edit_role_slots);
		for (int slot = 0; slot < 3; slot++) {
			slots.performItemClick(null, slot, 0);
			pick(e, 2, slot);
		}
		pick(e, 3, 1);
		String many = make(a);
		assertTrue(many, many.contains("ManyPeopleAction_JB_type {") && many.contains("{\"RoleId\":103,\"actionTypeId\":6,")
				&& many.contains("{\"RoleId\":102,\"actionTypeId\":6,") && many.contains("{\"RoleId\":101,\"actionTypeId\":7,"));
		assertEquals(2, frames(a));
		assertEquals(3, EditorTest.shotGrid(a).getAdapter().getCount());
	}

	@Test
	public void failedClipIsRetriedFromItsDialog() {
		NewPlayFragmentActivity a = open();
		String base = com.lanvator.imaging.Config.serverBase;
		Dialog failed;
		try {
			// the renderer cannot be reached
			com.lanvator.imaging.Config.serverBase = "http://127.0.0.1:1";
			a.findViewById(R.id.edit_make).performClick();
			assertTrue(TestApp.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null, 10000));
			failed = ShadowDialog.getLatestDialog();
			assertEquals(a.getString(R.string.play_compose_failed),
					((android.widget.TextView) failed.findViewById(R.id.message)).getText().toString());
		} finally {
			com.lanvator.imaging.Config.serverBase = base;
		}
		failed.findViewById(R.id.btn_ok).performClick();
		assertFalse(failed.isShowing());
		assertTrue(confirm(a).contains("AnimationTitle_JB_type {"));
	}

	@Test
	public void newShotStartsWithoutTheLastTransitionAndRendering() {
		NewPlayFragmentActivity a = open();
		EditFragment e = editor(a);
		((android.widget.EditText) e.getView().findViewById(R.id.edit_words)).setText("Hello");
		clickDetailTab(e, 7);
		((android.support.v4.app.Fragment) field(e, "transitionsFragment")).getView().findViewById(R.id.button3).performClick();
		clickDetailTab(e, 8);
		((android.support.v4.app.Fragment) field(e, "renderingFragment")).getView().findViewById(R.id.btn_pull).performClick();
		make(a);
		assertEquals(2, frame(a, 0).getTransitions());
		assertEquals(3, frame(a, 0).getRenderingId());
		// the shot list's new-shot tile
		newShot(a);
		assertEquals("", ((android.widget.EditText) e.getView().findViewById(R.id.edit_words)).getText().toString());
		make(a);
		assertEquals(0, frame(a, 1).getTransitions());
		assertEquals(1, frame(a, 1).getRenderingId());
	}

	/** Picks an own background through the cropper; the editor then uploads it. */
	static void cropBackground(NewPlayFragmentActivity a) throws Exception {
		a.findViewById(R.id.edit_background).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_picture).performClick();
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		// the cropper's picture
		java.io.File out = new java.io.File(crop.getStringExtra("output"));
		out.getParentFile().mkdirs();
		try (java.io.FileOutputStream file = new java.io.FileOutputStream(out)) {
			android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, file);
		}
		shadowOf(a).receiveResult(crop, 1, null);
	}

	@Test
	public void ownBackgroundTheServerRefusesIsReported() throws Exception {
		NewPlayFragmentActivity a = open();
		String base = com.lanvator.imaging.Config.serverBase;
		try {
			// the upload reaches a server without the service
			com.lanvator.imaging.Config.serverBase = base + "/gone";
			cropBackground(a);
			Dialog uploading = ShadowDialog.getLatestDialog();
			assertTrue(TestApp.runUntil(() -> !uploading.isShowing(), 10000));
			assertEquals(a.getString(R.string.play_upload_failed),
					((android.widget.TextView) uploading.findViewById(R.id.text)).getText().toString());
		} finally {
			com.lanvator.imaging.Config.serverBase = base;
		}
	}

	@Test
	public void ownBackgroundShowsOnTheOverlayUntilTapped() throws Exception {
		NewPlayFragmentActivity a = open();
		EditFragment e = editor(a);
		cropBackground(a);
		android.view.View overlay = e.getView().findViewById(R.id.edit_overlay);
		assertTrue(TestApp.runUntil(() -> overlay.getVisibility() == android.view.View.VISIBLE, 2000));
		android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) overlay).getDrawable()).getBitmap();
		assertEquals(320, shown.getWidth());
		// the shot is made on the uploaded background
		assertTrue(confirm(a).contains("bid=" + field(e, "customSceneId") + ","));
		// a touch on the picture lays the page out again (SetTouchListenerTask), and the tap clears it
		TestApp.runUntil(() -> !e.getView().isLayoutRequested(), 1000);
		overlay.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(e.getView().isLayoutRequested());
		overlay.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(TestApp.runUntil(() -> overlay.getVisibility() == android.view.View.GONE, 1000));
		assertTrue(shown.isRecycled());
	}

	@Test
	public void ownBackgroundOnAOneRoleShotGivesItsKeyFrame() throws Exception {
		NewPlayFragmentActivity a = open();
		EditFragment e = editor(a);
		clickTab(e, R.id.edit_shot_types, 3);
		android.widget.ImageView preview = e.getView().findViewById(R.id.edit_preview);
		TestApp.runUntil(() -> false, 500);
		Object before = preview.getDrawable();
		cropBackground(a);
		// back leaves the upload's dialog up (ConsumeBackKeyAlt)
		Dialog uploading = ShadowDialog.getLatestDialog();
		uploading.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		uploading.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(uploading.isShowing());
		// the key frame on the uploaded background (ComposeUploadListener) is previewed, no clip made yet
		assertTrue(TestApp.runUntil(() -> !uploading.isShowing() && preview.getDrawable() != before, 10000));
		int id = com.lanvator.imaging.AppPreferences.open(a).getActionBgId();
		assertEquals(id, field(e, "customSceneId"));
		assertNull(preview(a));
		String request = make(a);
		assertTrue(request, request.contains("AnimationSingleAction_JB_type {") && request.contains("bid=" + id + ","));
	}

	@Test
	public void sceneSyncedFromTheServerIsPickedForARoleShot() throws Exception {
		// the elements the start syncs, among them the park (tb_scence 1001) and its action points
		SyncManager.syncServerLogs(new DataCallback() {
			public void onResult(Object data) {}
			public void onProgress(long size) {}
			public void onFinish(long size) {}
		});
		NewPlayFragmentActivity a = open();
		EditFragment e = editor(a);
		clickTab(e, R.id.edit_shot_types, 3);
		assertEquals(1001, ((java.util.List<com.lanvator.model.Entity>) field(e, "scenes")).get(3).getId());
		pick(e, 0, 3);
		assertTrue(TestApp.runUntil(() -> visibleGridCount(e, 3) > 0, 3000));
		String request = make(a);
		assertTrue(request, request.contains("AnimationSingleAction_JB_type {") && request.contains("bid=1001,"));
	}

	static int visibleGridCount(EditFragment e, int detailTab) {
		clickDetailTab(e, detailTab);
		return visibleGrid(e).getAdapter().getCount();
	}
}
