/*
 * Shows one GIF with a caption in a dialog whose window fills the parent, keeping that dialog in a
 * single static field so that each show call first dismisses whatever the field holds. The dialog
 * is shown first, and then its window gets the inflated view, with the GifView sized to the
 * movie's own pixel dimensions. Tapping the content view dismisses it through GifDismissListener.
 * A positive duration also posts a ShutdownTask on a Handler after that many milliseconds.
 */
package com.lanvator.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Movie;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvator.view.R;

import net.loonggg.gif.view.GifView;

public class GifDialog {
	
	/**
	 * At most one GIF dialog is tracked; dismiss() resets this to null once it closes a showing
	 * dialog.
	 */
	private static AlertDialog dialog;
	
	public static void show(Context context, Movie movie, String text) {
		// Duration 0 means no timed task is posted.
		show(context, movie, text, 0);
	}
	
	public static void show(Context context, Movie movie, String text, int duration) {
		// context must be an Activity because it is cast; a null context or a finishing Activity
		// gets no dialog.
		if(context == null || ((Activity)context).isFinishing()) {
			return;
		}
		
		dismiss();
		
		dialog = new AlertDialog.Builder(context)
			.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_smart_assistant, null);
		GifView gifView = (GifView) view.findViewById(R.id.gif1);
		TextView textView = (TextView) view.findViewById(R.id.text);
		textView.setText(text);
		view.setOnClickListener(new GifDismissListener());
		
		// The GIF plays once instead of looping.
		gifView.setLoop(false);
		
		int movieWidth = movie.width();
		int movieHeight = movie.height();
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gifView.getLayoutParams();
		// A dimension of 0 or less keeps the size from the layout; for example, a 120x0 movie sets
		// only the width to 120.
		if(movieWidth > 0) {
			params.width = movieWidth;
		}
		if(movieHeight > 0) {
			params.height = movieHeight;
		} 
		
		gifView.setLayoutParams(params);
		gifView.setMovie(movie);
		
		//设置宽度
		Window window = dialog.getWindow();
		LayoutParams dialogParams = window.getAttributes();
		// The window fills the parent in both directions instead of wrapping its content.
		dialogParams.width = LayoutParams.MATCH_PARENT;
		dialogParams.height = LayoutParams.MATCH_PARENT;
		window.setAttributes(dialogParams);
		window.setContentView(view);
		window.setGravity(Gravity.CENTER);
		
		if(duration > 0) {
			// new Handler() binds to the calling thread's Looper, so this call needs a thread that
			// has one, such as the UI thread.
			new Handler().postDelayed(new ShutdownTask(), duration);
		}
	}

	public static void dismiss() {
		// Only a showing dialog is dismissed and forgotten; one that is no longer showing stays in
		// the field until the next show replaces it.
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
