/*
 * Handler that dismisses the activity's mypDialog on every message, so mypDialog must be set
 * before any message arrives.
 */
package com.lanvator.views;

import android.os.Handler;
import android.os.Message;

class DismissDialogHandler extends Handler {

	final LanvatorFragmentActivity activity;

	DismissDialogHandler(LanvatorFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.mypDialog.dismiss();
	}
}
