/*
 * Hands non-repeated back key events on the toast dialog to ToastDialog's stored callback and
 * returns its answer; without a callback, the key is not consumed.
 */
package com.lanvator.widgets;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener
{
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& ToastDialog.backCallback != null)
		{
			return ToastDialog.backCallback.onBackPressed();
		}
		return false;
	}
}
