/*
 * Confirms a StaticMessageDialog choice by dismissing the dialog first, then moving the owning
 * CreateRoleActivity on through its openPayOrLogin step.
 */
package com.lanvator.view;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog;

class ConfirmDialogListener implements StaticMessageDialog.OnButtonClickListener{
	final CreateRoleActivity activity;

	ConfirmDialogListener(CreateRoleActivity a){
		activity = a;
	}
	@Override
	public void onButtonClick(AlertDialog sender, View currentView) {
		sender.dismiss();
		activity.openPayOrLogin();
	}


}
