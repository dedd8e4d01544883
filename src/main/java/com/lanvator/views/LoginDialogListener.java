/*
 * Dialog button handler that closes the dialog and opens LoginActivity with a push-left
 * transition.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

class LoginDialogListener implements StaticMessageDialog.OnButtonClickListener {

	final LanvatorFragmentActivity activity;
	final Intent intent;

	LoginDialogListener(LanvatorFragmentActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onButtonClick(AlertDialog dialog, View button) {
		dialog.dismiss();
		// setClass retargets the caller's own intent object, so any extras already put on it reach
		// LoginActivity.
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
