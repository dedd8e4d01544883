/*
 * Mirrors swipes of the activity's pager back onto the radio tabs and swaps which adapter fragment
 * shows its controls: page 0 shows the video fragment's save button and hides the image fragment,
 * any other page does the reverse.
 */
package com.lanvator.views;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class CommentTabPageChangeListener implements ViewPager.OnPageChangeListener {
	final ViewerWithCommentFragmentActivity activity;
	final RadioGroup group;

	CommentTabPageChangeListener(ViewerWithCommentFragmentActivity activity, RadioGroup group) {
		this.activity = activity;
		this.group = group;
	}

	@Override
	public void onPageSelected(int position) {
		// Page changes are ignored while downloadRequested is set.
		if (!activity.downloadRequested) {
			// RadioGroup children must match pager positions, or this selects the wrong button.
			RadioButton rb = (RadioButton) group.getChildAt(position);
			rb.setChecked(true);
			// Unlike the tab listener, nothing here checks for null, so pagerAdapter and both its
			// fragments must exist before any page is selected.
			if (position == 0) {
				activity.pagerAdapter.getVideoFragment().setSaveButtonVisible(true);
				activity.pagerAdapter.getImageFragment().setVisible(false);
			} else {
				activity.pagerAdapter.getVideoFragment().setSaveButtonVisible(false);
				activity.pagerAdapter.getImageFragment().setVisible(true);
			}
		}
	}

	/**
	 * Scroll progress is ignored; only the settled page in onPageSelected matters.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

}
