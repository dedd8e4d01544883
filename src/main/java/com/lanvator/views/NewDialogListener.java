/*
 * Button handler for the dialog from ActivityMessageHandler: it dismisses the dialog and then
 * starts a new play, as message 201 does.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog;

class NewDialogListener implements StaticMessageDialog.OnButtonClickListener {

	final ActivityMessageHandler handler;

	NewDialogListener(ActivityMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onButtonClick(AlertDialog dialog, View view) {
		dialog.dismiss();
		handler.activity.startNewPlay("new", null);
	}
}
