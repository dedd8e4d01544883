/*
 * Cancel handler for WeakCacheGridFragment's membership prompt; it only closes the dialog, so the
 * blocked item stays unselected.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

class PayGridCancelListener implements com.lanvator.widgets.StaticMessageDialog.OnButtonClickListener 
{
	final WeakCacheGridFragment fragment;
	
	PayGridCancelListener(WeakCacheGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onButtonClick(AlertDialog dialog, View btn) 
	{
		dialog.dismiss();
	}
}
