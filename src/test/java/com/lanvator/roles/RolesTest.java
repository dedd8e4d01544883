package com.lanvator.roles;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanvator.TestApp;
import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.cartoon.dialog.RoleNameDialog;
import com.lanvator.cartoon.dialog.TipsDialog;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.cartoon.lib.DatabaseInitializer;
import com.lanvator.imaging.SharedState;
import com.lanvator.imaging.UserSession;
import com.lanvator.task.RoleCreator;
import com.lanvator.task.SceneManager;
import com.lanvator.view.CreateRoleActivity;
import com.lanvator.view.R;
import com.lanvator.view.RoleLodingActivity;
import com.lanvator.view.RoleSelectActivity;
import com.lanvator.view.StartActivity;
import com.lanvator.views.LanvatorFragmentActivity;
import com.lanvator.views.LeaderActivity;
import com.lanvator.views.LoginActivity;
import com.lanvator.views.MyRoleActivity;
import com.lanvator.views.NewRoleFragmentActivity;
import com.lanvator.views.PayActivity;
import com.lanvator.views.SpeechActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import server.Backend;
import server.BackendServer;

/** Roles, from the screens that open them, against the shipped database and the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RolesTest {
	BackendServer server;

	@Before
	public void setUp() {
		server = TestApp.server();
		TestApp.grantAll();
		// a guest whose session the app renews itself (SaveRole answers 202 first)
		UserSession.userType = -1;
		UserSession.deviceId = "dev-roles";
		UserSession.userSecret = null;
		UserSession.email = null;
		DatabaseHelper.database = null;
		DatabaseInitializer.initDatabase(RuntimeEnvironment.getApplication(), null);
		DatabaseHelper.getDatabase().delete("tb_role", null, null);
		SharedState.partLists.clear();
		CreateRoleActivity.currentRole = null;
	}

	static String row(String sql, String... args) {
		Cursor c = DatabaseHelper.getDatabase().rawQuery(sql, args);
		try {
			if (!c.moveToNext()) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++) {
				sb.append(i == 0 ? "" : "|").append(c.getType(i) == Cursor.FIELD_TYPE_BLOB ? "blob" : c.getString(i));
			}
			return sb.toString();
		} finally {
			c.close();
		}
	}

	/** The role's saved image, as stored in tb_role. */
	static Bitmap image(String name) {
		Cursor c = DatabaseHelper.getDatabase().rawQuery("select Image from tb_role where Name=?", new String[] { name });
		try {
			assertTrue(c.moveToNext());
			byte[] png = c.getBlob(0);
			return BitmapFactory.decodeByteArray(png, 0, png.length);
		} finally {
			c.close();
		}
	}

	/** The app from its start (the shipped database, the replacement's change log applied) to the main screen. */
	static LanvatorFragmentActivity startApp() {
		android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "dev-roles");
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertTrue(TestApp.runUntil(start::isFinishing, 20000));
		for (Intent i; (i = shadowOf(start).getNextStartedActivity()) != null;) {
			if (LanvatorFragmentActivity.class.getName().equals(i.getComponent().getClassName())) {
				return Robolectric.buildActivity(LanvatorFragmentActivity.class, i).setup().get();
			}
		}
		throw new AssertionError("no main screen");
	}

	Backend.Role serverRole(String name) {
		for (Backend.Role r : server.roles()) {
			if (name.equals(r.name) || name.equals("#" + r.id)) {
				return r;
			}
		}
		return null;
	}

	/** A role saved the way the app saves one without an image (composed from its parts). */
	Backend.Role saved(String name, String parts) {
		new RoleCreator(new Handler(Looper.getMainLooper())).saveRole(name, parts, 4, "250,210,170", "90,50,20", "60,120,220", 1, null);
		assertTrue(TestApp.runUntil(() -> row("select Id from tb_role where Name=?", name) != null, 10000));
		return serverRole("#" + row("select Id from tb_role where Name=?", name));
	}

	/** The gender dialog's intent → RoleLodingActivity loads the lists → CreateRoleActivity. */
	static CreateRoleActivity openCreator(Intent intent) {
		RoleLodingActivity l = Robolectric.buildActivity(RoleLodingActivity.class, intent).setup().get();
		assertTrue(TestApp.runUntil(l::isFinishing, 10000));
		assertEquals(9, SharedState.partLists.size());
		Intent next = shadowOf(l).getNextStartedActivity();
		assertEquals(CreateRoleActivity.class.getName(), next.getComponent().getClassName());
		CreateRoleActivity c = Robolectric.buildActivity(CreateRoleActivity.class, next).setup().get();
		ImageView preview = c.findViewById(R.id.role_image);
		assertTrue(TestApp.runUntil(() -> preview.getDrawable() != null, 5000));
		return c;
	}

	@SuppressWarnings("unchecked")
	static View page(CreateRoleActivity c, int i) throws Exception {
		Field f = CreateRoleActivity.class.getDeclaredField("pages");
		f.setAccessible(true);
		return ((List<View>) f.get(c)).get(i);
	}

	static void clickItem(GridView g, int pos) {
		TestApp.runUntil(() -> g.getChildCount() > pos, 2000);
		g.performItemClick(g.getChildAt(pos), pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void createRole() throws Exception {
		// the main screen's New role, a man
		LanvatorFragmentActivity a = startApp();
		a.findViewById(R.id.lanvator_new_role).performClick();
		clickDialog(R.id.manBtn);
		CreateRoleActivity c = openCreator(shadowOf(a).getNextStartedActivity());
		ImageView preview = c.findViewById(R.id.role_image);
		// every page's grid shows its parts, down to the last, which the backend replacement synced on most pages
		android.support.v4.view.ViewPager pager = c.findViewById(R.id.viewpagerLayout);
		for (int i = 0; i < 9; i++) {
			pager.setCurrentItem(i);
			GridView parts = page(c, i).findViewById(R.id.role_grid);
			assertTrue("page " + i, TestApp.runUntil(() -> parts.getChildCount() == parts.getAdapter().getCount()
					&& ((ImageView) parts.getChildAt(parts.getChildCount() - 1).findViewById(R.id.image_Sourcematerial)).getDrawable() != null, 5000));
		}
		// hair colour 68,83,1 and skin colour 254,220,183 from the colour rows
		((ViewGroup) page(c, 1).findViewById(R.id.linearChildScrollview)).getChildAt(7).performClick();
		((ViewGroup) page(c, 2).findViewById(R.id.linearChildScrollview)).getChildAt(3).performClick();
		// the preview is composed from the ten layers of one set of parts, the hair and face recoloured,
		// and then drops them with the preview it replaces: no other set drawn over them
		Field layers = CreateRoleActivity.class.getDeclaredField("bitmaps");
		layers.setAccessible(true);
		assertEquals(11, ((List<?>) layers.get(c)).size());
		// pick the third face on page 2: the preview is composed again
		Object before = preview.getDrawable();
		pager.setCurrentItem(2);
		clickItem((GridView) page(c, 2).findViewById(R.id.role_grid), 1);
		assertTrue(TestApp.runUntil(() -> preview.getDrawable() != before, 3000));
		assertEquals(1, CreateRoleActivity.selectedIndices[2]);
		// "more" in the body's colour row opens the colour picker; closing it applies its colour
		ViewGroup colours = page(c, 0).findViewById(R.id.linearChildScrollview);
		colours.getChildAt(colours.getChildCount() - 1).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof net.margaritov.preference.colorpicker.ColorPickerDialog);
		picker.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		// a members-only hair stops at the gate: a guest is asked to log in or register
		GridView hair = page(c, 1).findViewById(R.id.role_grid);
		clickItem(hair, 2);
		assertEquals(1, CreateRoleActivity.selectedIndices[1]);
		clickDialog(R.id.btn_ok);
		clickDialog(R.id.btn_ok);
		assertEquals(LoginActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		UserSession.userType = 0;
		clickItem(hair, 2);
		clickDialog(R.id.btn_ok);
		assertEquals(PayActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		UserSession.userType = -1;
		// save: an empty name is refused, a name saves on the server and in tb_role
		c.findViewById(R.id.navigation_right_button).performClick();
		RoleNameDialog names = (RoleNameDialog) ShadowDialog.getLatestDialog();
		names.saveButton.performClick();
		assertEquals(c.getString(R.string.rolename_is_not_null), ShadowToast.getTextOfLatestToast());
		names.nameEdit.setText("Lady Mia");
		names.saveButton.performClick();
		assertTrue(TestApp.runUntil(() -> row("select Id from tb_role where Name='Lady Mia'") != null, 10000));
		Backend.Role s = serverRole("#" + row("select Id from tb_role where Name='Lady Mia'"));
		assertEquals("12,2,1,1,1,1,0,0", s.faces);
		assertEquals("255,0,0", s.clothesColor);
		assertEquals("Lady Mia", s.name);
		assertEquals("Lady Mia|12,2,1,1,1,1,0,0|4|1|blob", row("select Name,FaceIds,BId,Sex,Image from tb_role where Id=?", "" + s.id));
		assertTrue(TestApp.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null, 5000));
		clickDialog(R.id.btn_ok);
		assertTrue(c.isFinishing());
	}

	MyRoleActivity openMyRoles() {
		// the main screen's side menu
		LanvatorFragmentActivity a = startApp();
		a.findViewById(R.id.sidebar_my_role).performClick();
		MyRoleActivity m = Robolectric.buildActivity(MyRoleActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		GridView g = m.findViewById(R.id.gridview1);
		assertTrue(TestApp.runUntil(() -> g.getAdapter().getCount() > 1 && g.getChildCount() == g.getAdapter().getCount(), 5000));
		return m;
	}

	@Test
	public void editRole() {
		Backend.Role old = saved("Old", "13,2,1,1,1,1,0,0");
		MyRoleActivity m = openMyRoles();
		GridView g = m.findViewById(R.id.gridview1);
		clickItem(g, 1);
		m.findViewById(R.id.navigation_right_button).performClick();
		CreateRoleActivity c = openCreator(shadowOf(m).getNextStartedActivity());
		assertEquals(2, CreateRoleActivity.selectedIndices[1]);
		assertEquals(1, CreateRoleActivity.selectedIndices[2]);
		c.findViewById(R.id.navigation_right_button).performClick();
		RoleNameDialog names = (RoleNameDialog) ShadowDialog.getLatestDialog();
		assertEquals("Old", names.nameEdit.getText().toString());
		names.nameEdit.setText("Mia Rose");
		names.saveButton.performClick();
		assertTrue(TestApp.runUntil(() -> "Mia Rose".equals(serverRole("#" + old.id).name), 10000));
		assertTrue(TestApp.runUntil(() -> row("select Id from tb_role where Name='Mia Rose'") != null, 5000));
		assertEquals("" + old.id + "|13,2,1,1,1,1,0,0", row("select Id,FaceIds from tb_role where Name='Mia Rose'"));
	}

	@Test
	public void myRolesListedAndDeleted() throws Exception {
		Backend.Role a = saved("Ann", "11,1,1,1,1,1,0,0");
		Backend.Role b = saved("Bob", "12,2,2,2,2,2,1,1");
		MyRoleActivity m = openMyRoles();
		String texts = TestApp.visibleTexts(m);
		assertTrue(texts, texts.contains("New role | Bob | Ann"));
		GridView g = m.findViewById(R.id.gridview1);
		// Ann, deleted meanwhile on another device: the delete fails and says so
		CartoonApi.deleteRole(UserSession.userSecret, a.id);
		TipsDialog tips = delete(g, 2);
		assertEquals(m.getString(R.string.role_delete_tips), tips.tipsText.getText().toString());
		assertTrue(TestApp.runUntil(() -> m.getString(R.string.role_delete_failed).equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertNotNull(row("select * from tb_role where Id=?", "" + a.id));
		// Bob is deleted
		delete(g, 1);
		assertTrue(TestApp.runUntil(() -> g.getAdapter().getCount() == 2, 10000));
		assertEquals(m.getString(R.string.dialog_role_delete), ShadowToast.getTextOfLatestToast());
		assertNull(serverRole("#" + b.id));
		assertNull(row("select * from tb_role where Id=?", "" + b.id));
		// the last real role stays
		delete(g, 1);
		assertEquals(m.getString(R.string.rolename_is_unless_one), ShadowToast.getTextOfLatestToast());
		assertNotNull(row("select * from tb_role where Id=?", "" + a.id));
	}

	/** Selects the tile, taps its delete icon and confirms. */
	static TipsDialog delete(GridView g, int pos) {
		clickItem(g, pos);
		g.getChildAt(pos).findViewById(R.id.deleteRole).performClick();
		TipsDialog tips = (TipsDialog) ShadowDialog.getLatestDialog();
		tips.saveButton.performClick();
		return tips;
	}

	@Test
	public void chooseCurrentRole() {
		saved("Ann", "11,1,1,1,1,1,0,0");
		Backend.Role b = saved("Bob", "12,2,2,2,2,2,1,1");
		RoleSelectActivity s = Robolectric.buildActivity(RoleSelectActivity.class,
				new Intent().putExtra("sender", "appstart")).setup().get();
		GridView g = s.findViewById(R.id.gridview1);
		assertTrue(TestApp.runUntil(() -> g.getAdapter().getCount() == 2 && g.getChildCount() == 2, 5000));
		clickItem(g, 0);
		s.findViewById(R.id.navigation_right_button).performClick();
		assertTrue(s.isFinishing());
		assertEquals(b.id, s.getSharedPreferences("lanvator", 0).getInt("currentRoleId", 0));
	}

	@Test
	public void confirmWithNoRoleYet() {
		// a new user, who has not opened the editor yet (it makes the default role), taps the role
		// picture above the short plays: the role choice lists no role, and its confirm just closes it
		RoleSelectActivity s = Robolectric.buildActivity(RoleSelectActivity.class,
				new Intent().putExtra("sender", "appstart")).setup().get();
		assertEquals(0, ((GridView) s.findViewById(R.id.gridview1)).getAdapter().getCount());
		s.findViewById(R.id.navigation_right_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(s.isFinishing());
		assertFalse(s.getSharedPreferences("lanvator", 0).contains("currentRoleId"));
	}

	@Test
	public void defaultRole() {
		LeaderActivity l = Robolectric.buildActivity(LeaderActivity.class).setup().get();
		l.findViewById(R.id.btn_jump).performClick();
		assertTrue(TestApp.runUntil(l::isFinishing, 10000));
		assertEquals("default|11,1,1,1,1,1,0,0|4|1|blob|dev-roles",
				row("select Name,FaceIds,BId,Id,Image,Email from tb_role where Id=1"));
		// its "new role" button opens the gender dialog, then the role creator's loading screen
		LeaderActivity l2 = Robolectric.buildActivity(LeaderActivity.class).setup().get();
		l2.findViewById(R.id.btn_new_role).performClick();
		clickDialog(R.id.manBtn);
		assertEquals(RoleLodingActivity.class.getName(), shadowOf(l2).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(Robolectric.buildActivity(NewRoleFragmentActivity.class).setup().get().findViewById(R.id.pager));
	}

	@Test
	public void sharedRoles() throws Exception {
		// another user's role on the server
		String other = CartoonApi.touristLogin(Crypto.encrypt("dev-other")).getEntities();
		CartoonApi.saveRole(other, "Shared", 4, "", "", "", 1, "11,1,1,1,1,1,0,0");
		// the guest's session as the app holds it after its start
		UserSession.userSecret = CartoonApi.touristLogin(Crypto.encrypt("dev-roles")).getEntities();
		new SceneManager(new Handler(Looper.getMainLooper())).startItemLoader();
		assertTrue(TestApp.runUntil(() -> row("select * from tb_role where RoleType=1") != null, 10000));
		int me = -1;
		for (Backend.Account a : server.accounts()) {
			me = "dev-roles".equals(a.deviceId) ? a.id : me;
		}
		for (Backend.Role r : server.roles()) {
			if (r.ownerId != me) {
				assertEquals(r.name + "|1|blob", row("select Name,RoleType,Image from tb_role where Id=?", "" + r.id));
				break;
			}
		}
	}

	@Test
	public void roleFromWords() {
		LanvatorFragmentActivity a = startApp();
		// the speech/write screen (started by the floating button) returns the words
		a.startActivityForResult(new Intent(a, SpeechActivity.class).putExtra("mode", "write"), 103);
		String words = "穿西装的男孩 刺猬头 圆脸 粗眉 大眼 长鼻子 微笑 戴眼镜";
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 103, new Intent().putExtra("speech_data", words));
		assertTrue(TestApp.runUntil(() -> row("select Id from tb_role where Name=?", words) != null, 10000));
		assertEquals("12,1,2,2,2,1,0,1|5|1|blob", row("select FaceIds,BId,Sex,Image from tb_role where Name=?", words));
		// composed with the man's suit (60,60,80), not the woman's dress
		assertEquals(Color.rgb(60, 60, 80), image(words).getPixel(321, 470));
		assertNotNull(serverRole(words));
		assertTrue(TestApp.runUntil(() -> {
			Intent next = shadowOf(a).peekNextStartedActivity();
			return next != null && MyRoleActivity.class.getName().equals(next.getComponent().getClassName());
		}, 5000));
	}
}
