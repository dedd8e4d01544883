/*
 * Back-key hook for a loading dialog: a back press cancels all of the activity's playMaker work
 * and returns false.
 */
package com.lanvator.views;

import com.lanvator.widgets.LoadingDialog;

class DismissCallback implements LoadingDialog.BackKeyInterceptor {

	final LanvatorFragmentActivity activity;

	DismissCallback(LanvatorFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onBackKey() {
		activity.playMaker.cancelAll();
		return false;
	}
}
