package com.lanvator.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.lanvator.TestApp;
import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.cartoon.lib.DatabaseInitializer;
import com.lanvator.imaging.RandomEvents;
import com.lanvator.view.R;

import net.loonggg.gif.view.GifView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)

@Config(application = android.app.Application.class, shadows = ShadowGifMovie.class)
public class AssistantTest {
	@Test
	public void probe() {
		DatabaseHelper.database = null;
		DatabaseInitializer.initDatabase(RuntimeEnvironment.getApplication(), null);
		byte[] b = com.lanvator.database.SmartAssistantDao.loadActionMovie(1);
		System.out.println("PROBE blob " + (b == null ? null : b.length));
		android.graphics.Movie m = android.graphics.Movie.decodeByteArray(b, 0, b.length);
		System.out.println("PROBE movie " + m + " " + (m == null ? "" : m.width() + "x" + m.height()));
		DatabaseHelper.getDatabase().execSQL("UPDATE tb_smart_assistant_events SET Probability = 0.999 WHERE Id = 6");
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		RandomEvents.rollRandomEvent(a, 6);
		Dialog d = ShadowDialog.getLatestDialog();
		System.out.println("PROBE dialog " + d + " " + ((TextView) d.findViewById(R.id.text)).getText() + " " + ((GifView) d.findViewById(R.id.gif1)).getLayoutParams().width);
	}
}
