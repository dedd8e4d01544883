/*
 * Runnable that reloads the PlayFragment held at entry 3 of the shared fragments, and skips the
 * reload when that entry is null.
 */
package com.lanvator.views;

class RefreshFragmentRunnable implements Runnable {

	final LanvatorFragmentActivity activity;

	RefreshFragmentRunnable(LanvatorFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PlayFragment account = (PlayFragment) LanvatorFragmentActivity.fragments.get(3);
		if (account != null) {
			account.reloadData();
		}
	}
}
