package com.lanvator.views;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lanvator.view.R;

class MediaLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MultiMediaActivity activity;
	final View view;

	MediaLayoutListener(MultiMediaActivity multiMediaActivity, View v) {
		activity = multiMediaActivity;
		view = v;
	}

	@Override
	public void onGlobalLayout() {
		int viewHeight = view.getHeight();
		if(viewHeight > 0){
			// size the view from the progress bar image's aspect ratio
			BitmapFactory.Options dims = new BitmapFactory.Options();
			dims.inJustDecodeBounds=true;
			BitmapFactory.decodeResource(activity.getResources(), R.drawable.record_progressbar7, dims);
			int width = viewHeight*dims.outWidth / dims.outHeight;
			view.setPadding(0, (int) (0.3f*viewHeight), 0, 0);
			// Once sized is enough: setMinimumWidth lays out again, which would call this again without end.
			view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			view.setMinimumWidth((int) (width*0.7f));
		}
	}
}
