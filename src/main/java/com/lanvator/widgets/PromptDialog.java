/*
 * Shows a single text-input dialog whose dialog, input field and listeners live in static fields,
 * so each show replaces the previous one and the shared PromptClickListener reads whatever the
 * last show stored. The msg argument becomes the field's hint, not a message line, and inputText
 * pre-fills the field. A null listener makes its button dismiss, and the cancel button is hidden
 * when neither cancel text nor cancel listener is given.
 */
package com.lanvator.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvator.view.R;

public class PromptDialog {
	
	/**
	 * Package-private so PromptClickListener can reach them.
	 */
	static Dialog dialog;
	static EditText inputField;
	static OnPromptClickListener confirmListener;
	static OnPromptClickListener cancelListener;
	
	private static OnClickListener buttonListener = new PromptClickListener();

	public static void show(Context context, String title, String msg, String inputText,
			String okText, String cancelText, final OnPromptClickListener okListener) {
		// This overload passes no cancel listener, so the cancel button appears only when
		// cancelText is non-null.
		PromptDialog.show(context, title, msg, inputText, okText, cancelText, okListener, null);
	}
	
	/**
	 * @param msg 输入框的提示文字
	 * @param inputText 输入框的初始文字
	 */
	public static void show(Context context, String title, String msg, String inputText,
			String okText, String cancelText, final OnPromptClickListener okListener,
			final OnPromptClickListener cancelListener) {
		// context must be an Activity because it is cast; a null context or a finishing Activity
		// gets no dialog.
		if(context == null || ((Activity)context).isFinishing()) {
			return;
		}
		
		dismiss();
		
		dialog = new Dialog(context, R.style.costom_dialog_style);
		dialog.show();
		
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_prompt, null);
		TextView titleView = (TextView) view.findViewById(R.id.title);
		inputField = (EditText) view.findViewById(R.id.text);
		Button okButton = (Button) view.findViewById(R.id.btn_ok);
		Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		
		if(title != null) {
			titleView.setText(title);
		}
		// A null title, hint or text leaves the layout's default.
		if(msg != null) {
			inputField.setHint(msg);
		}
		if(inputText != null) {
			inputField.setText(inputText);
		}
		if(okText != null) {
			okButton.setText(okText);
		}
		if(cancelText != null) {
			cancelButton.setText(cancelText);
		}
		
		confirmListener = okListener;
		PromptDialog.cancelListener = cancelListener;
		
		okButton.setOnClickListener(buttonListener);
		cancelButton.setOnClickListener(buttonListener);
		
		if(cancelText == null && cancelListener == null) {
			cancelButton.setVisibility(View.GONE);
		}
		
		Window window = dialog.getWindow();
		window.setContentView(view);
		window.setGravity(Gravity.CENTER);
	}

	public static void dismiss() {
		// The field is not reset here, so later calls dismiss the same dialog object again.
		if(dialog != null) {
			dialog.dismiss();
		}
	}
	
	public interface OnPromptClickListener {
		void onPromptClick(Dialog dialog, View v, EditText inputField);
	}
}
