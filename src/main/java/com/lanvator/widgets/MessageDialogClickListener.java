/*
 * Routes clicks on the ok and cancel buttons to the owning MessageDialog's confirm or cancel
 * listener, passing its current AlertDialog. A listener that is set must close the dialog itself,
 * because only the no-listener path dismisses. Clicks on other view ids are ignored.
 */
package com.lanvator.widgets;

import android.view.View;
import android.view.View.OnClickListener;

import com.lanvator.view.R;

class MessageDialogClickListener implements OnClickListener {
	
	final MessageDialog owner;

	MessageDialogClickListener(MessageDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ok: {
			if(owner.confirmListener != null) {
				owner.confirmListener.onButtonClick(owner.dialog, view);
			} else {
				owner.dialog.dismiss();
			}
		} break;
		
		case R.id.btn_cancel: {
			if(owner.cancelListener != null) {
				owner.cancelListener.onButtonClick(owner.dialog, view);
			} else {
				owner.dialog.dismiss();
			}
		} break;

		default: {

		} break;
		}
	}
}
