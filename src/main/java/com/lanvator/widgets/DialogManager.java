package com.lanvator.widgets;

import android.app.Dialog;

/**
 * Holds a dialog that can be dismissed from anywhere
 */
public class DialogManager
{
	private static Dialog dialog;

	/**
	 * Dismisses the held dialog, if any
	 */
	public static void dismiss()
	{
		// With no dialog held, this does nothing. The reference is kept after dismissal.
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}
}
