/*
 * Shows one centered update dialog with a title, a message, OK and cancel buttons, and a two-part
 * progress bar. Button clicks go through the shared UpdateClickListener, which reads the dialog
 * and callbacks from the static fields set in show(). Progress is drawn by splitting layout weight
 * between the progress and rest image views of the latest dialog. setProgressMax() must come
 * before setProgress(), whose calls are ignored while the maximum is zero.
 */
package com.lanvator.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvator.view.R;

/**
 * 客户端应用更新对话框，包含“确定”“取消”两个按钮，以及升级进度显示控件<br>
 * 可配置升级日志文本
 */
public class UpdateDialog
{
	/**
	 * 对话框按钮点击后接口
	 */
	public interface UpdateButtonCallback
	{
		/**
		 * 对话框按钮点击后回调
		 * 
		 * @param dialog
		 * @param view
		 */
		void onClick(AlertDialog dialog, View view);
	}

	static AlertDialog dialog;
	static UpdateButtonCallback okCallback, cancelCallback;

	private static View.OnClickListener clickListener = new UpdateClickListener();
	private static ImageView progressView, restView;
	private static int progressMax;

	/**
	 * 显示对话框
	 * 
	 * @param context
	 * @param callback
	 */
	public static void show(Context context, UpdateButtonCallback callback)
	{
		// Only the cancel callback is given, so the OK button is hidden and cancel clicks reach
		// callback.
		show(context, null, null, null, null, null, callback);
	}

	/**
	 * 显示对话框
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param okText
	 * @param cancelText
	 * @param okCallback
	 * @param cancelCallback
	 */
	public static void show(Context context, String title, String message,
			String okText, String cancelText, UpdateButtonCallback okCallback,
			UpdateButtonCallback cancelCallback)
	{
		if (context == null || ((Activity) context).isFinishing())
		{
			return;
		}

		// Any previous dialog is closed first; its static view references are overwritten below.
		dismiss();

		dialog = new AlertDialog.Builder(context).create();
		// Outside touches are ignored, but setCancelable is left at its default, so the back key
		// can still close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.dialog_update, null);
		TextView titleView = (TextView) view.findViewById(R.id.title);
		TextView messageView = (TextView) view.findViewById(R.id.message);
		Button okButton = (Button) view.findViewById(R.id.btn_ok);
		Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		progressView = (ImageView) view.findViewById(R.id.progress);
		restView = (ImageView) view.findViewById(R.id.rest);

		if (title != null)
		{
			titleView.setText(title);
		}

		if (message != null)
		{
			messageView.setText(message);
		}

		if (okText != null)
		{
			okButton.setText(okText);
		}

		if (cancelText != null)
		{
			cancelButton.setText(cancelText);
		}

		UpdateDialog.okCallback = okCallback;
		UpdateDialog.cancelCallback = cancelCallback;
		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);

		// Without an OK callback the OK button is hidden; the cancel button stays visible and
		// dismisses the dialog when it has no callback.
		if (okCallback == null)
		{
			okButton.setVisibility(View.GONE);
		}

		Window window = dialog.getWindow();
		window.setContentView(view);
		window.setGravity(Gravity.CENTER);
	}

	/**
	 * 设置进度条长度最大值
	 * 
	 * @param max
	 */
	public static void setProgressMax(int max)
	{
		// Kept across dialogs, since show() does not reset it.
		progressMax = max;
	}

	/**
	 * 设置进度条长度
	 * 
	 * @param progress
	 */
	public static void setProgress(float progress)
	{
		// A maximum that is zero or unset, and negative progress, are ignored, which also avoids
		// dividing by zero.
		if (progressMax > 0 && progress >= 0)
		{
			// Example: a max of 200 and a progress of 50 give 0.25, so the progress view gets
			// weight 0.25 and the rest view 0.75 of their parent.
			float percent = progress / progressMax;

			// Null until the first show(); after that they point at the latest dialog's views,
			// even once it is closed.
			if (progressView != null && restView != null)
			{
				LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.MATCH_PARENT);
				progressParams.weight = percent;

				LinearLayout.LayoutParams restParams = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.MATCH_PARENT);
				restParams.weight = 1 - percent;

				progressView.setLayoutParams(progressParams);
				restView.setLayoutParams(restParams);
			}
		}
	}

	/**
	 * 关闭对话框
	 */
	public static void dismiss()
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}
}
