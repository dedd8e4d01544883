/*
 * Shows one centered, styled message dialog at a time. Its back key presses can be intercepted by
 * a caller callback held in a static field that BackKeyListener reads. show() dismisses the
 * previous dialog, each call replaces the callback, and the no-text form clears it.
 */
package com.lanvator.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanvator.view.R;

/**
 * 提示对话框
 */
public class ToastDialog
{
	/**
	 * 对话框回退按钮点击后接口
	 */
	public interface BackCallback
	{
		/**
		 * 是否拦截对话框退出
		 * 
		 * @return {@code true}拦截本次点击（对话框不会退出），{@code false}不拦截（对话框正常退出）
		 *         。
		 */
		boolean onBackPressed();
	}

	private static AlertDialog dialog;
	private static DialogInterface.OnKeyListener keyListener = new BackKeyListener();
	static BackCallback backCallback;

	/**
	 * 显示对话框
	 * 
	 * @param context
	 */
	public static void show(Context context)
	{
		// Keeps the layout's own text and lets the back key close the dialog.
		show(context, null, null);
	}

	/**
	 * 显示对话框
	 * 
	 * @param context
	 * @param text
	 *            对话框显示文本
	 * @param callback
	 *            回退键点击后回调
	 */
	public static void show(Context context, String text, BackCallback callback)
	{
		// context is cast to Activity, so it must be one; a finishing Activity gets no dialog.
		if (context == null || ((Activity) context).isFinishing())
		{
			return;
		}

		dismiss();

		dialog = new AlertDialog.Builder(context,
				R.style.toast_dialog_style).create();
		// Outside touches are ignored, while the back key cancels unless the callback returns
		// true.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.setOnKeyListener(keyListener);
		dialog.show();

		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.dialog_toast, null);
		TextView textView = (TextView) view.findViewById(R.id.text);
		textView.setTextColor(context.getResources().getColor(R.color.yellow));
		textView.setBackgroundDrawable(null);

		if (text != null)
		{
			textView.setText(text);
		}

		Window window = dialog.getWindow();
		// Content is set after show(), so the dialog's own layout setup does not replace it.
		window.setContentView(view);
		window.setGravity(Gravity.CENTER);

		ToastDialog.backCallback = callback;
	}

	/**
	 * 关闭对话框
	 */
	public static void dismiss()
	{
		// The field is not cleared, so it still refers to the last dialog after it closes.
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}
}
