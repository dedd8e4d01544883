/*
 * On each layout pass of the member screen, moves the position label so it sits over the progress
 * bar's current point. The label is clamped inside its layout with a 10-pixel margin.
 */
package com.lanvator.views;

import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;

 class SeekBarThumbLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MemberActivity activity;

	SeekBarThumbLayoutListener(MemberActivity navigatorActivity) {
		activity = navigatorActivity;
	}

		// places the position label above the progress, kept inside the layout
		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {
			// For example, a bar 400 wide at progress 50 of 100, a label 60 wide and a start label
			// 40 wide give 200 - 30 - 40 = 130.
			int mag = activity.progressBar.getWidth()
					* activity.progressBar.getProgress()
					/ activity.progressBar.getMax()
					- activity.positionView.getWidth() / 2
					- activity.startPositionView.getWidth();
			int x = mag;
			int padding = 10;
			if (mag < padding) {
				x = padding;
			} else if (activity.positionView.getWidth() + padding > activity.positionLayout
					.getWidth() - mag) {
				x = activity.positionLayout.getWidth()
						- activity.positionView.getWidth() - padding;
			}
			// Already there: setting the params again would lay out again without end.
			if (((AbsoluteLayout.LayoutParams) activity.positionView.getLayoutParams()).x == x
					&& activity.positionView.getLayoutParams().width == activity.positionView.getWidth()) {
				return;
			}
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
					activity.positionView.getWidth(),
					activity.positionView.getHeight(), x, 0);
			activity.positionView.setLayoutParams(params);
		}
	}
