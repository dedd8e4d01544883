/*
 * Once the view has a nonzero height, it gives the view a top padding of 30% of that height and a
 * minimum width of 70% of the record_progressbar5 image width scaled to that height, then stops
 * listening.
 */
package com.lanvator.views;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lanvator.view.R;

class ProgressBar5LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final MultiMediaActivity activity;
	final View view;
	
	ProgressBar5LayoutListener(MultiMediaActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {

		int height = view.getHeight();
		if (height > 0) {
			int notifyWidth;
			BitmapFactory.Options notifyOptions = new BitmapFactory.Options();
			// Reading bounds only fills outWidth and outHeight without loading the bitmap.
			notifyOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.record_progressbar5, notifyOptions);

			// For a 100 px view and a 50x200 image: 50*100/200 = 25, so the padding is 30 and the
			// minimum width is (int) 17.5 = 17.
			notifyWidth = notifyOptions.outWidth * height
					/ notifyOptions.outHeight;

			view.setPadding(0, (int) (height * 0.3F), 0, 0);
			// Once sized is enough: setMinimumWidth lays out again, which would call this again without end.
			view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			view.setMinimumWidth((int) (notifyWidth * 0.7F));
		}
	}
}
