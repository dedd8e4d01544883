/*
 * Handles a dialog button for the selection grid: it closes the dialog, then passes control to the
 * fragment's openPayOrLogin.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog.OnButtonClickListener;

class DialogConfirmListener implements OnButtonClickListener {
	final SelectionGridFragment owner;

	DialogConfirmListener(SelectionGridFragment selectionGridFragment) {
		owner = selectionGridFragment;
	}

	@Override
	public void onButtonClick(AlertDialog dialog, View view) {
		dialog.dismiss();
		owner.openPayOrLogin();
	}
}
