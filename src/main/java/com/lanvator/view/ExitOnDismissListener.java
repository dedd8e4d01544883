/*
 * Finishes StartActivity when the dialog it listens on is dismissed, which ends start-up after the
 * storage permission is refused.
 */
package com.lanvator.view;

import android.content.DialogInterface;

class ExitOnDismissListener implements DialogInterface.OnDismissListener {
	final StartActivity activity;

	ExitOnDismissListener(StartActivity a) {
		activity = a;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
