package com.lanvator;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * After each test, a thread the test left running may still fail; the app's CrashHandler would then
 * end the whole test JVM. Between tests such failures are only printed.
 */
public class LeftoverThreads extends RunListener {

	@Override
	public void testFinished(Description description) {
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
	}
}
