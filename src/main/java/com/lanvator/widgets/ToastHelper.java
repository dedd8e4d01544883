/*
 * Shows short toasts whose view is a TextView with no background and yellow text; the resource-id
 * form resolves the string and delegates, and a null context shows nothing.
 */
package com.lanvator.widgets;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvator.view.R;

/**
 * 提示工具
 */
public class ToastHelper
{
	public static void showToast(Context context, String text)
	{
		if (context != null)
		{
			TextView textView = new TextView(context);
			textView.setBackgroundResource(0);
			textView.setText(text);
			textView.setTextColor(context.getResources().getColor(R.color.yellow));

			Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			// Replaces the default view made by makeText, so the text shown is the TextView's.
			toast.setView(textView);
			toast.show();
		}
	}

	/**
	 * 显示Toast
	 * 
	 * @param context
	 * @param textResId
	 */
	public static void showToast(Context context, int textResId)
	{
		if (context != null)
		{
			showToast(context, context.getString(textResId));
		}
	}
}
