package com.lanvator.views;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

 class AspectRatioLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MemberActivity activity;

	AspectRatioLayoutListener(MemberActivity navigatorActivity) {
		activity = navigatorActivity;
	}

		// keep a 4:3 aspect ratio
		@Override
		public void onGlobalLayout() {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					activity.viewPager.getWidth(),
					activity.viewPager.getWidth() * 3 / 4);
			// Once is enough: setting the params lays out again, which would call this again without end.
			activity.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			activity.viewPager.setLayoutParams(params);
		}
	}
