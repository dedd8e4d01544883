/*
 * Shows a single loading dialog with an optional message, kept in static fields so that setMessage
 * and dismiss can reach it from anywhere. Taps outside do not close it, but the back key can: the
 * shared LoadingKeyListener reads the static backKeyInterceptor stored by the last show call to
 * decide whether a back press is consumed. Each show dismisses the previous dialog before building
 * a new one.
 */
package com.lanvator.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanvator.view.R;

public class LoadingDialog {

	private static AlertDialog dialog;
	/**
	 * Points at the text view of the most recently shown dialog; setMessage writes into it until
	 * another show replaces it.
	 */
	private static TextView messageView;
	
	/**
	 * Package-private so LoadingKeyListener can read it; null lets the back key close the dialog.
	 */
	static BackKeyInterceptor backKeyInterceptor;
	
	private static DialogInterface.OnKeyListener keyListener = new LoadingKeyListener();
	
	public static void show(Context context) {
		show(context, null, null);
	}
	
	public static void show(Context context, String msg) {
		show(context, msg, null);
	}
	
	public static void show(Context context, BackKeyInterceptor backKeyInterceptor) {
		show(context, null, backKeyInterceptor);
	}
	
	/**
	 * @param backKeyInterceptor 返回值true拦截back键处理，否则Dialog会继续处理back键，即关闭对话框
	 */
	public static void show(Context context, String msg, BackKeyInterceptor backKeyInterceptor) {
		// context must be an Activity because it is cast; a null context or a finishing Activity
		// gets no dialog.
		if(context == null || ((Activity)context).isFinishing()) {
			return;
		}
		
		dismiss();
		
		dialog = new AlertDialog.Builder(context, R.style.loading_style)
			.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.setOnKeyListener(keyListener);
		dialog.show();
		
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_loading, null);
		messageView = (TextView) view.findViewById(R.id.text);
		
		// A null message leaves the layout's default text.
		if(msg != null) {
			messageView.setText(msg);
		}
		
		Window window = dialog.getWindow();
		window.setContentView(view);
		window.setGravity(Gravity.CENTER);
		
		// Stored on every show, so a call without an interceptor clears the one from the previous
		// call.
		LoadingDialog.backKeyInterceptor = backKeyInterceptor;
	}
	
	public static void setMessage(String msg) {
		if(messageView != null) {
			messageView.setText(msg);
		}
	}
	
	public static void dismiss() {
		// The field is not reset here, so later calls dismiss the same dialog object again.
		if(dialog != null) {
			dialog.dismiss();
		}
	}
	
	public interface BackKeyInterceptor {
		boolean onBackKey();
	}
}
