/*
 * Proceed button handler for WeakCacheGridFragment's membership prompt; it closes the prompt
 * before calling openPayPage, which then shows the login-or-register dialog or opens PayActivity.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog.OnButtonClickListener;

class PayGridProceedListener implements OnButtonClickListener 
{
	final WeakCacheGridFragment fragment;
	
	PayGridProceedListener(WeakCacheGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onButtonClick(AlertDialog dialog, View btn) {
		dialog.dismiss();
		fragment.openPayPage();
	}
}
