/*
 * Shows a single dialog with a seek bar set to the given progress, full width and as tall as its
 * content. The dialog, bar and listener are kept in static fields, so each show dismisses and
 * replaces the previous dialog. Bar changes go to a new SeekBarDialogListener, and the caller's
 * callback is stored in the package-visible changeListener.
 */
package com.lanvator.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.SeekBar;

import com.lanvator.view.R;

public class SeekBarDialog {
	
	private static AlertDialog dialog;
	private static SeekBar seekBar;
	
	/**
	 * Package-private, and overwritten at the end of every show that gets past the Activity check.
	 */
	static OnProgressChangedListener changeListener;
	
	public static void show(Context context, int progress, OnProgressChangedListener changeListener) {
		// context must be an Activity because it is cast; a null context or a finishing Activity
		// gets no dialog.
		if(context == null || ((Activity)context).isFinishing()) {
			return;
		}
		
		dismiss();
		
		dialog = new AlertDialog.Builder(context, R.style.loading_style)
			.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_seekbar, null);
		seekBar = (SeekBar) view.findViewById(R.id.seekbar1);
		// The progress is set before any change listener is attached, so this initial value
		// reaches no listener.
		seekBar.setProgress(progress);
		seekBar.setOnSeekBarChangeListener(new SeekBarDialogListener());
		
		//设置宽度
		Window window = dialog.getWindow();
		window.setContentView(view);
		window.setGravity(Gravity.CENTER);
		
		LayoutParams params = window.getAttributes();
		// Full width, with height wrapped to the seek bar's layout.
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		
		SeekBarDialog.changeListener = changeListener;
	}
	
	public static void dismiss() {
		// The field is not reset here, so later calls dismiss the same dialog object again.
		if(dialog != null) {
			dialog.dismiss();
		}
	}
	
	public interface OnProgressChangedListener {
		void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser);
	}
}
