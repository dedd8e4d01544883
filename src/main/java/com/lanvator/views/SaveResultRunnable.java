/*
 * Reports the outcome of SaveVideoRunnable's upload in a toast on the UI thread.
 */
package com.lanvator.views;

import com.lanvator.view.R;
import com.lanvator.widgets.ToastHelper;

class SaveResultRunnable implements Runnable {
	final SaveVideoRunnable owner;
	final int result;

	SaveResultRunnable(SaveVideoRunnable owner, int result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		// Only -1 counts as failure; any other result, for example 0 or 5, shows the success
		// toast.
		if (result != -1) {
			ToastHelper.showToast(owner.activity,
					owner.activity.getString(R.string.play_save_successfully));
		} else {
			ToastHelper.showToast(owner.activity,
					owner.activity.getString(R.string.play_save_failed));
		}
	}

}
