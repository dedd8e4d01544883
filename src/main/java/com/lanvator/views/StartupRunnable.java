package com.lanvator.views;

/**
 * Started on its own thread by onCreate: hands the building of the side menu, the tabs and the
 * pager (initViews, then initDragLayout) to the UI thread, after the layout is set.
 */
class StartupRunnable implements Runnable {
	final LanvatorFragmentActivity activity;

	StartupRunnable(LanvatorFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.initViews();
				activity.initDragLayout();
				activity.startupDone = true;
			}
		});
	}
}
