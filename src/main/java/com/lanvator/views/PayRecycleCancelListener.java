/*
 * Cancel handler for BitmapRecycleGridFragment's membership prompt; it only dismisses the dialog,
 * so the blocked item stays unselected and the listener is not told.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog.OnButtonClickListener;

class PayRecycleCancelListener implements OnButtonClickListener 
{
	final BitmapRecycleGridFragment fragment;
	
	PayRecycleCancelListener(BitmapRecycleGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onButtonClick(AlertDialog dialog, View btn) 
	{
		dialog.dismiss();
	}
}
