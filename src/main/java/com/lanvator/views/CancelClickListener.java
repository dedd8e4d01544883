/*
 * Dismisses the network-error dialog when its cancel button is pressed, and starts no reload,
 * unlike the retry button.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.MessageDialog;

class CancelClickListener implements MessageDialog.OnButtonClickListener {
	final NetErrorRunnable owner;

	CancelClickListener(NetErrorRunnable netErrorRunnable) {
		owner = netErrorRunnable;
	}

	@Override
	public void onButtonClick(AlertDialog dialog, View view) {
		dialog.dismiss();
	}
}
