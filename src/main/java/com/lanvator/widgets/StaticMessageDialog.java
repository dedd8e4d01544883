/*
 * Confirm/cancel dialog kept in static fields: one AlertDialog and its two listeners are read by
 * the shared StaticMessageClickListener, so each show replaces the previous dialog. Every overload
 * leads to the nine-argument show, the shorter ones setting both cancel flags to true, and each
 * returns the current dialog field. Texts are applied only when non-null, a null listener makes
 * its button just dismiss, and the cancel button is hidden when neither cancel text nor cancel
 * listener is given.
 */
package com.lanvator.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanvator.view.R;

public class StaticMessageDialog {
	
	static AlertDialog dialog;
	static OnButtonClickListener confirmListener;
	static OnButtonClickListener cancelListener;
	
	private static OnClickListener buttonListener = new StaticMessageClickListener();

	/**
	 * Returns the static field, so the caller gets the new dialog, or whatever the field already
	 * held if show returned early.
	 */
	public static Dialog show(Context context, String msg) {
		show(context, null, msg);
		return dialog;
	}
	
	/**
	 * Goes through the four-argument overload with a null listener, so there are no button texts
	 * and no cancel listener, and only the OK button shows.
	 */
	public static Dialog show(Context context, String title, String msg) {
		show(context, title, msg, null);
		return dialog;
	}
	
	/**
	 * Message comes before the listener; no title, so the layout's default title stays.
	 */
	public static Dialog show(Context context, String msg, final OnButtonClickListener okListener) {
		show(context, null, msg, true, true, null, null, okListener, null);
		return dialog;
	}
	
	public static Dialog show(Context context, String title, String msg, final OnButtonClickListener okListener) {
		show(context, title, msg, true, true, null, null, okListener, null);
		return dialog;
	}
	
	/**
	 * With no cancel listener, the cancel button still appears when cancelText is non-null, and
	 * tapping it just dismisses.
	 */
	public static Dialog show(Context context, String title, String msg, 
			String okText, String cancelText, final OnButtonClickListener okListener) {
		show(context, title, msg, true, true, okText, cancelText, okListener, null);
		return dialog;
	}
	
	public static Dialog show(Context context, String msg, 
			final OnButtonClickListener okListener, final OnButtonClickListener cancelListener) {
		// Passing a cancel listener shows the cancel button with the layout's default text, even
		// though cancelText is null.
		show(context, null, msg, true, true, null, null, okListener, cancelListener);
		return dialog;
	}
	
	public static Dialog show(Context context, String title, String msg, 
			String okText, String cancelText, final OnButtonClickListener okListener,
			final OnButtonClickListener cancelListener) {
		show(context, title, msg, true, true, okText, cancelText, okListener, cancelListener);
		return dialog;
	}
	
	public static Dialog show(Context context, String title, String msg, boolean canceledOnTouchOutside, 
			boolean canceledByKey, String okText, String cancelText, final OnButtonClickListener okListener,
			final OnButtonClickListener cancelListener) {
		if(context == null || ((Activity)context).isFinishing()) {
			// When context is null or the Activity is finishing, the field is returned unchanged:
			// null, or an older dialog.
			return dialog;
		}
		
		dismiss();
		
		dialog = new AlertDialog.Builder(context)
			.create();
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		// canceledByKey controls whether the back key closes the dialog.
		dialog.setCancelable(canceledByKey);
		dialog.show();
		
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_msg, null);
		TextView titleView = (TextView) view.findViewById(R.id.title);
		TextView messageView = (TextView) view.findViewById(R.id.message);
		Button okButton = (Button) view.findViewById(R.id.btn_ok);
		Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		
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
		
		// Both listeners are replaced on every show, so a shorter overload clears any cancel
		// listener from the previous call.
		StaticMessageDialog.confirmListener = okListener;
		StaticMessageDialog.cancelListener = cancelListener;
		
		okButton.setOnClickListener(buttonListener);
		cancelButton.setOnClickListener(buttonListener);
		
		if(cancelText == null && cancelListener == null) {
			cancelButton.setVisibility(View.GONE);
		}
		
		Window window = dialog.getWindow();
		window.setContentView(view);
		window.setGravity(Gravity.CENTER);
		
		return dialog;
	}

	public static void dismiss() {
		// Only a showing dialog is dismissed and forgotten, so the show overloads can return null
		// right after it.
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	public interface OnButtonClickListener {
		void onButtonClick(AlertDialog dialog, View v);
	}
}
