package com.lanvator.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvator.TestApp;
import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.view.R;
import com.lanvator.view.StartActivity;
import com.lanvator.views.GuidePageActivity;
import com.lanvator.views.LanvatorFragmentActivity;
import com.lanvator.views.LanvatorService;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartPreparesDatabaseSyncsElementsAndOpensMainWithGuide() {
		TestApp.server();
		TestApp.grantAll();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertTrue(TestApp.runUntil(() -> start.isFinishing(), 20000));

		// The main screen with the guide on top of it.
		Set<String> opened = new HashSet<String>();
		for (Intent i; (i = shadowOf(start).getNextStartedActivity()) != null;) {
			opened.add(i.getComponent().getClassName());
		}
		assertEquals(new HashSet<String>(Arrays.asList(LanvatorFragmentActivity.class.getName(),
				GuidePageActivity.class.getName())), opened);

		// The notice service runs and posts the replacement's notice.
		Intent service = shadowOf(start).getNextStartedService();
		assertEquals(LanvatorService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(LanvatorService.class, service).create();
		NotificationManager nm = (NotificationManager) start.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(TestApp.runUntil(() -> shadowOf(nm).size() == 1, 5000));

		// The shipped database is in place, and the replacement's change log has been applied.
		Cursor c = DatabaseHelper.getDatabase().rawQuery(
				"select count(*) from sqlite_master where type='table'", null);
		c.moveToFirst();
		assertTrue(c.getInt(0) >= 18);
		c.close();
		c = DatabaseHelper.getDatabase().rawQuery("select Name from tb_cbody where Id = ?",
				new String[] { "1001" });
		assertTrue("synced body element", c.moveToFirst());
		c.close();
	}

	@Test
	public void storageDeniedShowsTipAndFinishes() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.onRequestPermissionsResult(100,
				new String[] { "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE" },
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		tip.dismiss();
		TestApp.runUntil(() -> start.isFinishing(), 2000);
		assertTrue(start.isFinishing());
	}

	@Test
	public void guideShowsFivePagesAndStartsFromTheLast() {
		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.viewpager1);
		View start = guide.findViewById(R.id.btn_start);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(View.GONE, start.getVisibility());
		pager.setCurrentItem(4);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertTrue(guide.isFinishing());
	}
}
