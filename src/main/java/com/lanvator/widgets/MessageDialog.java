/*
 * Confirm/cancel dialog held per instance: each MessageDialog owns one AlertDialog and two
 * listeners, which its MessageDialogClickListener reads when a button is tapped. show replaces any
 * dialog this instance is showing and sets the title, message and button texts only where they are
 * non-null. A null listener makes its button simply dismiss, and the cancel button is hidden when
 * neither cancel text nor cancel listener is given.
 */
package com.lanvator.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanvator.view.R;

public class MessageDialog {
	
	/**
	 * Package-private so the click listener can reach it; null before the first show and after
	 * dismiss closes a showing dialog.
	 */
	AlertDialog dialog;
	OnButtonClickListener confirmListener;
	OnButtonClickListener cancelListener;
	
	/**
	 * One listener serves both buttons and tells them apart by view id.
	 */
	private OnClickListener buttonListener = new MessageDialogClickListener(this);
	
	/**
	 * @param title 如果设为null则显示默认标题
	 * @param okListener 默认为dismiss对话框
	 * @param cancelListener 默认为dismiss对话框
	 */
	public void show(Context context, String title, String msg, 
			String okText, String cancelText, final OnButtonClickListener okListener,
			final OnButtonClickListener cancelListener) {
		// This overload makes the dialog closable by the back key and by outside taps.
		show(context, title, msg, true, true, okText, cancelText, okListener, cancelListener);
	}
	
	public void show(Context context, String title, String msg, boolean canceledOnTouchOutside,
			boolean cancelable, String okText, String cancelText, final OnButtonClickListener okListener, 
			final OnButtonClickListener cancelListener) {
		// context must be an Activity because it is cast; a null context or a finishing Activity
		// gets no dialog.
		if(context == null || ((Activity)context).isFinishing()) {
			return;
		}
		
		dismiss();
		
		dialog = new AlertDialog.Builder(context)
			.create();
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.setCancelable(cancelable);
		dialog.show();
		
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_msg, null);
		TextView titleView = (TextView) view.findViewById(R.id.title);
		TextView messageView = (TextView) view.findViewById(R.id.message);;
		Button okButton = (Button) view.findViewById(R.id.btn_ok);;
		Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);;
		
		if(title != null) {
			titleView.setText(title);
		}
		if(msg != null) {
			messageView.setText(msg);
		}
		if(okText != null) {
			okButton.setText(okText);
		}
		if(cancelText != null) {
			cancelButton.setText(cancelText);
		}
		
		// Read at click time, so these hold whatever the latest show on this instance stored.
		confirmListener = okListener;
		this.cancelListener = cancelListener;
		
		okButton.setOnClickListener(buttonListener);
		cancelButton.setOnClickListener(buttonListener);
		
		//没有取消文字和取消监听时隐藏取消按钮
		if(cancelText == null && cancelListener == null) {
			cancelButton.setVisibility(View.GONE);
		}
		
		Window window = dialog.getWindow();
		window.setContentView(view);
		window.setGravity(Gravity.CENTER);
	}

	public void dismiss() {
		// Only a showing dialog is dismissed and forgotten.
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	public boolean isShowing() {
		// False when no dialog was ever shown or the last one is no longer showing.
		return dialog != null && dialog.isShowing();
	}
	
	public interface OnButtonClickListener {
		void onButtonClick(AlertDialog dialog, View v);
	}
}
