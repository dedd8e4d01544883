/*
 * Routes ok and cancel clicks of the prompt dialog to PromptDialog's static listeners and passes
 * the input field, so the callback can read the entered text. With no listener set, the button
 * just dismisses the dialog. Other view ids are ignored.
 */
package com.lanvator.widgets;

import android.view.View;
import android.view.View.OnClickListener;

import com.lanvator.view.R;

final class PromptClickListener implements OnClickListener {
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ok: {
			if(PromptDialog.confirmListener != null) {
				PromptDialog.confirmListener.onPromptClick(PromptDialog.dialog, view, PromptDialog.inputField);
			} else {
				PromptDialog.dialog.dismiss();
			}
		} break;
		
		case R.id.btn_cancel: {
			if(PromptDialog.cancelListener != null) {
				PromptDialog.cancelListener.onPromptClick(PromptDialog.dialog, view, PromptDialog.inputField);
			} else {
				PromptDialog.dialog.dismiss();
			}
		} break;

		default: {

		} break;
		}
	}
}
