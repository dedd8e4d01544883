/*
 * Sizes a view to the microphone icon's aspect ratio once the view has a height, reading only the
 * icon's bounds, then stops listening.
 */
package com.lanvator.views;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lanvator.view.R;

class MicIconLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final MultiMediaActivity activity;
	final View view;
	
	MicIconLayoutListener(MultiMediaActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		int height = view
				.getHeight();
		if (height > 0) {
			int nameWidth;

			// MIC图标尺寸
			BitmapFactory.Options nameOptions = new BitmapFactory.Options();

			// Decoding bounds only fills outWidth and outHeight without loading the pixels.
			nameOptions.inJustDecodeBounds = true;
			BitmapFactory
					.decodeResource(
							activity.getResources(),
							R.drawable.record_icon_micphone,
							nameOptions);

			// Keeps the icon's ratio: a 60 px high view with a 40x80 icon gets 60*40/80 = 30 px.
			nameWidth = height
					* nameOptions.outWidth / nameOptions.outHeight;

			// Once sized is enough: setMinimumWidth lays out again, which would call this again without end.
			view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			view.setMinimumWidth(nameWidth);
		}
	}
}
