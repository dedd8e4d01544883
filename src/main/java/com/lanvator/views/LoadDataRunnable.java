/*
 * Runs checkAppVersion and falls back to targetTab 1 if it throws an Exception. Afterwards it
 * hands off to PostLoadRunnable on the UI thread.
 */
package com.lanvator.views;

class LoadDataRunnable implements Runnable {

	final LanvatorFragmentActivity activity;

	LoadDataRunnable(LanvatorFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.checkAppVersion();
			System.out.println("rt------------->111" +activity.targetTab);
		} catch (Exception e) {
			activity.targetTab = 1;
			System.out.println("rt------------->111" +activity.targetTab);
		}
		
		// Reached whether or not the check threw an Exception, so the UI step follows either way.
		activity.runOnUiThread(new PostLoadRunnable(this));
	}
}
