/*
 * Retry button handler for the dialog from ActivityMessageHandler: it closes the dialog and
 * reopens the activity's gender dialog.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog;

class RetryDialogListener implements StaticMessageDialog.OnButtonClickListener {

	final ActivityMessageHandler handler;

	RetryDialogListener(ActivityMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onButtonClick(AlertDialog dialog, View view) {
		dialog.dismiss();
		handler.activity.showGenderDialog();
	}
}
