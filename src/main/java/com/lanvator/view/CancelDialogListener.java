/*
 * Closes the StaticMessageDialog whose button was pressed and takes no further step, while holding
 * the CreateRoleActivity it was built for.
 */
package com.lanvator.view;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog;

class CancelDialogListener implements StaticMessageDialog.OnButtonClickListener{
	final CreateRoleActivity activity;

	CancelDialogListener(CreateRoleActivity a){
		activity = a;
	}

	@Override
	public void onButtonClick(AlertDialog sender, View currentView) {
		sender.dismiss();
	}

}
