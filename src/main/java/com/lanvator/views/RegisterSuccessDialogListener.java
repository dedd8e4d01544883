/*
 * Success dialog handler: it closes the dialog, then calls onNavigateBack on the registering
 * activity, reached through the handler's activity field, passing the dialog button as the view.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog.OnButtonClickListener;

class RegisterSuccessDialogListener implements OnButtonClickListener
{
	final RegisterHandler handler;
	
	RegisterSuccessDialogListener(RegisterHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onButtonClick(AlertDialog dialog, View btn)
	{
		dialog.dismiss();
		
		this.handler.activity.onNavigateBack(btn);
	}
}
