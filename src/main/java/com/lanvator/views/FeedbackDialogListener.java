/*
 * Dialog button handler for the feedback success dialog: a click sends the owning handler's
 * activity back through its onNavigateBack, passing no view.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog;

class FeedbackDialogListener implements StaticMessageDialog.OnButtonClickListener {

	final FeedbackHandler owner;

	FeedbackDialogListener(FeedbackHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onButtonClick(AlertDialog dialog, View button) {
		owner.activity.onNavigateBack((View) null);
	}
}
