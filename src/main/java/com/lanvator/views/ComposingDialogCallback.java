/*
 * Back-key hook for the composing loading dialog: a back press cancels the activity's service when
 * one is set, then returns false to the dialog.
 */
package com.lanvator.views;

import com.lanvator.widgets.LoadingDialog;

class ComposingDialogCallback implements LoadingDialog.BackKeyInterceptor {

	final ComposingDialogRunnable runnable;

	ComposingDialogCallback(ComposingDialogRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public boolean onBackKey() {
		if (runnable.activity.service != null) {
			runnable.activity.service.cancel();
		}
		return false;
	}
}
