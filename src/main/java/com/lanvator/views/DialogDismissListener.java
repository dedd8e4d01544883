/*
 * Dialog button handler whose only effect is to close the dialog it is given; the selection grid
 * fragment is left as it was.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog.OnButtonClickListener;

class DialogDismissListener implements OnButtonClickListener {
	final SelectionGridFragment owner;

	DialogDismissListener(SelectionGridFragment selectionGridFragment) {
		owner = selectionGridFragment;
	}

	@Override
	public void onButtonClick(AlertDialog dialog, View view) {
		dialog.dismiss();
	}
	 
}
