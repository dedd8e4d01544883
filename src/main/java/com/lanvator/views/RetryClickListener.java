/*
 * Retry button of the network-error dialog. It dismisses the dialog, then goes through
 * NetErrorRunnable and ShortPlayHandler to ShortPlayFragment.loadData, which starts a new
 * LoadPlaysTask.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.MessageDialog;

class RetryClickListener implements MessageDialog.OnButtonClickListener {
	final NetErrorRunnable owner;

	RetryClickListener(NetErrorRunnable netErrorRunnable) {
		owner = netErrorRunnable;
	}

	@Override
	public void onButtonClick(AlertDialog dialog, View view) {
		dialog.dismiss();
		owner.owner.owner.loadData();
	}
}
