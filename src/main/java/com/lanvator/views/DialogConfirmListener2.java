/*
 * Confirm-button handler for a StaticMessageDialog: it dismisses the dialog first, then asks the
 * ThumbnailGridFragment host to open pay or login.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog;

class DialogConfirmListener2 implements StaticMessageDialog.OnButtonClickListener {
	
	final ThumbnailGridFragment host;
	
	DialogConfirmListener2(ThumbnailGridFragment host) {
		this.host = host;
	}

	@Override
	public void onButtonClick(AlertDialog dialog, View view) {

		dialog.dismiss();

		host.openPayOrLogin();
	}
}
