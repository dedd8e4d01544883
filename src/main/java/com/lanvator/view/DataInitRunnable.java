/*
 * Runs DatabaseInitializer.initDatabase for StartActivity off the main thread and routes its
 * progress, result and errors to a new DataInitCallback.
 */
package com.lanvator.view;

import com.lanvator.cartoon.lib.DatabaseInitializer;

class DataInitRunnable implements Runnable {
	final StartActivity activity;

	DataInitRunnable(StartActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		DatabaseInitializer.initDatabase(activity, new DataInitCallback(this));
	}
}
