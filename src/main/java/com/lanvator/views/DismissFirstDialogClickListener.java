/*
 * Click listener for a TipsDialog: a click on any view it is attached to just dismisses the dialog
 * given to the constructor.
 */
package com.lanvator.views;

import android.view.View;

import com.lanvator.cartoon.dialog.TipsDialog;

class DismissFirstDialogClickListener implements View.OnClickListener {

	final LanvatorFragmentActivity activity;
	final TipsDialog dialog;

	DismissFirstDialogClickListener(LanvatorFragmentActivity activity,
			TipsDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
