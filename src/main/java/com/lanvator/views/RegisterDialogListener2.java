/*
 * Dialog button handler that dismisses the dialog and opens RegisterActivity with a push-left
 * transition.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

class RegisterDialogListener2 implements StaticMessageDialog.OnButtonClickListener {

	final LanvatorFragmentActivity activity;
	final Intent intent;

	RegisterDialogListener2(LanvatorFragmentActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onButtonClick(AlertDialog dialog, View button) {
		dialog.dismiss();
		// 开启注册页面
		intent.setClass(activity, RegisterActivity.class);
		// The intent passed in is reused after setClass, so any extras the caller set travel to
		// RegisterActivity.
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
