/*
 * Runnable that, when run, shows a simple message dialog on the activity saying the network is not
 * available.
 */
package com.lanvator.views;

import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

class NetworkUnavailableRunnable implements Runnable {

	final OneKeyMakeActivity activity;

	NetworkUnavailableRunnable(OneKeyMakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		StaticMessageDialog.show(activity,
				activity.getString(R.string.network_not_available));
	}
}
