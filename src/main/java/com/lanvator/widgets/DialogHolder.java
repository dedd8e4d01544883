/*
 * Dismisses the statically held dialog whenever the field is not null.
 */
package com.lanvator.widgets;

import android.app.Dialog;

public class DialogHolder
{
	private static Dialog dialog;

	public static void dismiss()
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}
}
