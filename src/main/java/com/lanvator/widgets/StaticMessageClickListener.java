/*
 * Routes ok and cancel clicks to StaticMessageDialog's static confirm or cancel listener, passing
 * the current dialog. A listener that is set must close the dialog itself, because only the
 * no-listener path dismisses. Clicks on other view ids are ignored.
 */
package com.lanvator.widgets;

import android.view.View;
import android.view.View.OnClickListener;

import com.lanvator.view.R;

final class StaticMessageClickListener implements OnClickListener {

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ok: {
			if(StaticMessageDialog.confirmListener != null) {
				StaticMessageDialog.confirmListener.onButtonClick(StaticMessageDialog.dialog, view);
			} else {
				StaticMessageDialog.dialog.dismiss();
			}
		} break;

		case R.id.btn_cancel: {
			if(StaticMessageDialog.cancelListener != null) {
				StaticMessageDialog.cancelListener.onButtonClick(StaticMessageDialog.dialog, view);
			} else {
				StaticMessageDialog.dialog.dismiss();
			}
		} break;

		default: {

		} break;
		}
	}
}
