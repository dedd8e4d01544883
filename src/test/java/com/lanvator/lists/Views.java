package com.lanvator.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lanvator.TestApp;
import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.view.R;
import com.lanvator.views.LanvatorFragmentActivity;
import com.lanvator.views.ViewerFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Steps through the viewers that the lists' tests share. */
final class Views {

	private Views() {
	}

	/** Plays the short play of this title from its list and opens the viewer it starts. */
	static ViewerFragmentActivity shortPlayViewer(LanvatorFragmentActivity main, String title) {
		return shortPlayViewerShown(main, title).get();
	}

	/** As shortPlayViewer, kept as the host holds it, so that the host can destroy it. */
	static ActivityController<ViewerFragmentActivity> shortPlayViewerShown(LanvatorFragmentActivity main, String title) {
		View row = Lists.row(Lists.list(LanvatorFragmentActivity.fragments.get(2).getView()), title);
		row.findViewById(R.id.play_item_img_play_icon).performClick();
		assertTrue(TestApp.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10000));
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(ViewerFragmentActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(ViewerFragmentActivity.class, i).setup();
	}

	/** The bar's save of a viewer opened from a short play; returns the id the play got. */
	static int savePlay(ViewerFragmentActivity viewer) {
		int before = lastId();
		viewer.findViewById(R.id.navigation_func_button).performClick();
		assertTrue(TestApp.runUntil(() -> lastId() > before, 10000));
		return lastId();
	}

	private static int lastId() {
		android.database.Cursor c = DatabaseHelper.getDatabase().rawQuery("select max(Id) from tb_animation", null);
		int id = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return id;
	}
}
