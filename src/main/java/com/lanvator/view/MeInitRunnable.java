package com.lanvator.view;

import com.lanvator.views.ShortPlayFragment;

class MeInitRunnable implements Runnable {
	final RoleSelectConfirmListener l;

	MeInitRunnable(RoleSelectConfirmListener l) {
		this.l = l;
	}

	public void run() {
		// Refreshes the role image held by ShortPlayFragment.
		ShortPlayFragment.refreshRoleImage();
		
	}
}
