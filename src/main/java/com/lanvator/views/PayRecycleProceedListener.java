/*
 * Proceed button handler for BitmapRecycleGridFragment's prompt; it closes the prompt, then hands
 * off to openPayPage, which shows the login-or-register dialog or opens PayActivity.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog.OnButtonClickListener;

/**
 * 场景弹出购买确认对话框，菜单
 */
class PayRecycleProceedListener implements OnButtonClickListener 
{
	final BitmapRecycleGridFragment fragment;
	
	PayRecycleProceedListener(BitmapRecycleGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onButtonClick(AlertDialog dialog, View btn) 
	{
		dialog.dismiss();
		fragment.openPayPage();
	}
}
