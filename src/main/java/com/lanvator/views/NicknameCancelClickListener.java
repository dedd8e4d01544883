/*
 * Click handler that closes its EditDialog without reading the entered text, so no nickname state
 * or view changes.
 */
package com.lanvator.views;

import android.view.View;

import com.lanvator.cartoon.dialog.EditDialog;

class NicknameCancelClickListener implements View.OnClickListener {

	final LanvatorFragmentActivity activity;
	final EditDialog dialog;

	NicknameCancelClickListener(LanvatorFragmentActivity activity, EditDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
