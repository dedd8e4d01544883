package com.lanvator.views;

import android.view.View;
import android.view.animation.Animation;

import com.lanvator.view.R;

/**
 * Ends the fade of the old tab's underline: the old underline is hidden and the new tab's
 * underline and title colour show the selection.
 */
class TabIndicatorAnimationListener implements Animation.AnimationListener {
	final LanvatorFragmentActivity activity;
	final int oldIndex;
	final int newIndex;

	TabIndicatorAnimationListener(LanvatorFragmentActivity activity, int oldIndex, int newIndex) {
		this.activity = activity;
		this.oldIndex = oldIndex;
		this.newIndex = newIndex;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.tabIndicators.get(oldIndex).setVisibility(View.INVISIBLE);
		activity.tabIndicators.get(newIndex).setVisibility(View.VISIBLE);
		activity.tabTitles.get(newIndex).setTextColor(
				activity.getResources().getColor(R.color.text_title_Color_selected));
	}
}
