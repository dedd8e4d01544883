/*
 * Role dialog button handler that puts sender 0 and RId 0 on the shared intent, closes the dialog,
 * starts the role-loading screen, and finishes the leader activity with a push-left animation.
 */
package com.lanvator.views;

import android.content.Intent;
import android.view.View;

import com.lanvator.cartoon.dialog.LoginDialog;
import com.lanvator.view.R;

class SenderZeroClickListener implements View.OnClickListener {
	final RoleChoiceClickListener parent;
	final Intent intent;
	final LoginDialog roleDialog;

	SenderZeroClickListener(
			RoleChoiceClickListener roleChoiceClickListener, Intent intent, LoginDialog roleDialog) {
		parent = roleChoiceClickListener;
		this.intent = intent;
		this.roleDialog = roleDialog;
	}

	@Override
	public void onClick(View v) {
		// putExtra replaces any earlier value stored under the same key.
		intent.putExtra("sender", "0");
		intent.putExtra("RId", "0");
		roleDialog.dismiss();
		parent.activity.startActivity(intent);
		parent.activity.finish();
		parent.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
