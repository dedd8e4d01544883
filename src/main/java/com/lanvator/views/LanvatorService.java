package com.lanvator.views;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

/**
 * Background service that polls the server's notice and posts it as a notification
 * (PeriodicUpdateRunnable), every pollInterval milliseconds.
 */
public class LanvatorService extends Service {

	/** Runs the polls off the main thread. */
	Handler handler;

	/** Time between two polls, in milliseconds. */
	long pollInterval = 30 * 60 * 1000;

	private HandlerThread thread;

	@Override
	public void onCreate() {
		super.onCreate();
		thread = new HandlerThread("LanvatorService");
		thread.start();
		handler = new Handler(thread.getLooper());
		handler.post(new PeriodicUpdateRunnable(this));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		thread.quit();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
