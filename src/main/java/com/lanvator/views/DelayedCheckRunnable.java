package com.lanvator.views;

/**
 * Posted one second after creation and after each page change: once the pager is built, the page
 * it shows loads its list (pages 0 to 2 only while empty, page 3 every time).
 */
class DelayedCheckRunnable implements Runnable {
	final LanvatorFragmentActivity activity;

	DelayedCheckRunnable(LanvatorFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.viewPager != null && !activity.isFinishing()) {
			activity.loadFragmentData(activity.viewPager.getCurrentItem());
		}
	}
}
