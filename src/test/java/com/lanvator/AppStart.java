package com.lanvator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.provider.Settings;

import com.lanvator.view.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

/**
 * The start command (README): runs the app as its host would. Starts the backend replacement,
 * grants the permissions, launches StartActivity, then opens each activity that the app starts,
 * in turn, printing its class and visible texts and saving a PNG under target/screens/.
 * Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		TestApp.server();
		TestApp.grantAll();
		// The device's own id, which the host gives.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		Deque<Intent> next = new ArrayDeque<Intent>();
		next.add(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
		Set<String> seen = new HashSet<String>();
		while (!next.isEmpty()) {
			Intent intent = next.poll();
			String name = intent.getComponent().getClassName();
			if (!seen.add(name)) {
				continue;
			}
			Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			TestApp.runUntil(() -> activity.isFinishing()
					|| shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 8000);
			TestApp.runUntil(() -> false, 500);
			System.out.println("SCREEN " + name + ": " + TestApp.visibleTexts(activity));
			System.out.println("  saved " + TestApp.screenshot(activity, cls.getSimpleName()));
			for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
				Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class),
						service).create().startCommand(0, 1);
				System.out.println("SERVICE " + service.getComponent().getClassName());
			}
			Intent started;
			while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (started.getComponent() != null) {
					next.add(started);
				}
			}
		}
	}
}
