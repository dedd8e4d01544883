/*
 * Handler that clears the activity's exitPending flag whenever it receives a message, whatever the
 * message holds.
 */
package com.lanvator.views;

import android.os.Handler;
import android.os.Message;

class ResetFlagHandler extends Handler {

	final LanvatorFragmentActivity activity;

	ResetFlagHandler(LanvatorFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.exitPending = false;
	}
}
