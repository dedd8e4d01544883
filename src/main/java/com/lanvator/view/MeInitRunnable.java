/*
 * Asks ShortPlayFragment to refresh its role image through a static call; the
 * RoleSelectConfirmListener is only held.
 */
package com.lanvator.view;

import com.lanvator.views.ShortPlayFragment;

class MeInitRunnable implements Runnable {
	final RoleSelectConfirmListener listener;

	MeInitRunnable(RoleSelectConfirmListener listener) {
		this.listener = listener;
	}

	public void run() {
		ShortPlayFragment.refreshRoleImage();
		
	}
}
