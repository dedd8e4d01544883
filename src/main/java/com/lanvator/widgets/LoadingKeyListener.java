/*
 * Key listener for the loading dialog that passes only the first back press, not its auto-repeats,
 * to LoadingDialog's current interceptor. Returning true consumes the key, and false, which
 * includes any other key or a missing interceptor, lets the dialog handle it and close.
 */
package com.lanvator.widgets;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LoadingKeyListener implements DialogInterface.OnKeyListener {
	
	@Override
	public boolean onKey(
			DialogInterface dialog,
			int keyCode, 
			KeyEvent event) {
		boolean ret = false;
		if(keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& LoadingDialog.backKeyInterceptor != null) {
			ret = LoadingDialog.backKeyInterceptor.onBackKey();
		}

		return ret;
	}
}
