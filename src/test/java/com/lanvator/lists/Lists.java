package com.lanvator.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvator.TestApp;
import com.lanvator.imaging.UserSession;
import com.lanvator.view.R;
import com.lanvator.view.StartActivity;
import com.lanvator.views.LanvatorFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.Backend;
import server.BackendServer;

/** The app from its start to the main screen, and the steps the lists' tests share. */
final class Lists {

	private Lists() {
	}

	static LanvatorFragmentActivity start() {
		// A new process: no page kept from an earlier test's main screen.
		for (Class<?> page : new Class<?>[] { com.lanvator.views.ShortPlayFragment.class, com.lanvator.views.PlayFragment.class }) {
			try {
				java.lang.reflect.Field f = page.getDeclaredField("instance");
				f.setAccessible(true);
				f.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		// and the session a new process starts with: a guest, known only by the device id.
		UserSession.email = UserSession.password = UserSession.userSecret = UserSession.nickname = null;
		UserSession.userType = UserSession.userId = -1;
		TestApp.server();
		TestApp.grantAll();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertTrue(TestApp.runUntil(start::isFinishing, 20000));
		Intent main = null;
		for (Intent i; (i = shadowOf(start).getNextStartedActivity()) != null;) {
			main = i.getComponent().getClassName().equals(LanvatorFragmentActivity.class.getName()) ? i : main;
		}
		return Robolectric.buildActivity(LanvatorFragmentActivity.class, main).setup().get();
	}

	/** The class of the activity started next. */
	static String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** The activity that `from` started last, checked and built. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** Clicks a view of the featured page's row of this title and builds the activity it opens. */
	static <T extends Activity> T featured(LanvatorFragmentActivity main, String title, int view, Class<T> cls) {
		row(list(LanvatorFragmentActivity.fragments.get(0).getView()), title).findViewById(view).performClick();
		return next(main, cls);
	}

	static ListView list(View root) {
		return (ListView) root.findViewById(com.lanvator.view.R.id.listview1);
	}

	static String texts(View v) {
		if (v instanceof android.widget.TextView) {
			return ((android.widget.TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Ann, with twelve published plays: "name 1" (the oldest) to "name 12". */
	static Backend.Account twelvePlays(BackendServer s, String name) {
		Backend.Account ann = s.addAccount("ann@x.org", "pw", "Ann");
		for (int i = 1; i <= 12; i++) {
			s.addAnimation(ann, name + " " + i, true);
		}
		return ann;
	}

	/** Waits until the list's rows begin with these titles, in this order. */
	static void rowsBegin(ListView list, List<String> first) {
		TestApp.runUntil(() -> titles(list).size() >= first.size() && titles(list).subList(0, first.size()).equals(first), 5000);
		assertEquals(first, titles(list).subList(0, Math.min(first.size(), titles(list).size())));
	}

	/** The titles of the list's rows, top to bottom. */
	static List<String> titles(ListView list) {
		List<String> t = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View title = list.getAdapter().getView(i, null, list).findViewById(R.id.play_item_txt_title);
			t.add(((TextView) title).getText().toString());
		}
		return t;
	}

	/** Titles "Kite from" down to "Kite 1". */
	static List<String> kites(int from) {
		List<String> t = new ArrayList<String>();
		for (int i = from; i >= 1; i--) {
			t.add("Kite " + i);
		}
		return t;
	}

	/** Waits until the list shows a row with this text and returns that row. */
	static View row(ListView list, String text) {
		View[] found = new View[1];
		assertTrue("row " + text, TestApp.runUntil(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View v = list.getAdapter().getView(i, null, list);
				if (v != null && texts(v).contains(text)) {
					found[0] = v;
					return true;
				}
			}
			return false;
		}, 15000));
		return found[0];
	}
}
