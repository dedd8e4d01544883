package com.lanvator.application;

import android.app.Application;

/**
 * Base of the application class: CrashApplication installs its handlers around this
 * onCreate.
 */
public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
