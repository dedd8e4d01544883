/*
 * After the phone-state tip dialog closes, continues start-up with the storage permission result.
 */
package com.lanvator.view;

import android.content.DialogInterface;

class PhonePermissionDismissListener implements DialogInterface.OnDismissListener {
	final StartActivity activity;
	final int[] results;

	PhonePermissionDismissListener(StartActivity a, int[] r) {
		activity = a;
		results = r;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Index 1 holds the WRITE_EXTERNAL_STORAGE result, matching StartActivity's permission
		// order. This listener is only built once at least two results exist.
		activity.handleStoragePermission(results[1]);
	}
}
