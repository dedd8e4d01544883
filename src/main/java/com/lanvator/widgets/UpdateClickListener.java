/*
 * Sends clicks on the update dialog's OK and cancel buttons to UpdateDialog's stored callback for
 * each button, or dismisses the dialog when that callback is null; other ids are ignored.
 */
package com.lanvator.widgets;

import android.view.View;

import com.lanvator.view.R;

final class UpdateClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_ok:
			if (UpdateDialog.okCallback != null)
			{
				UpdateDialog.okCallback.onClick(UpdateDialog.dialog, view);
			}
			else
			{
				UpdateDialog.dialog.dismiss();
			}
			break;
		case R.id.btn_cancel:
			if (UpdateDialog.cancelCallback != null)
			{
				UpdateDialog.cancelCallback.onClick(UpdateDialog.dialog, view);
			}
			else
			{
				UpdateDialog.dialog.dismiss();
			}
			break;
		}
	}
}
