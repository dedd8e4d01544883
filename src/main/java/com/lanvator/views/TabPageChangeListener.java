/*
 * Updates the tab buttons, the two fragments and the function button once the pager settles on a
 * page. It does nothing while the activity's downloadRequested flag is set.
 */
package com.lanvator.views;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final ViewerFragmentActivity activity;
	final RadioGroup group;

	TabPageChangeListener(ViewerFragmentActivity activity, RadioGroup group) {
		this.activity = activity;
		this.group = group;
	}

	@Override
	public void onPageSelected(int position) {
		// While downloadRequested is true, page changes leave the tabs, the fragments and the
		// function button untouched.
		if (!activity.downloadRequested) {
			// Expects the group's children to be RadioButtons in page order, so child 0 belongs to
			// page 0.
			RadioButton rb = (RadioButton) group.getChildAt(position);
			rb.setChecked(true);
			// Page 0 turns the video controls on and the image overlay logic off; every other page
			// does the reverse and always hides the function button.
			if (position == 0) {
				activity.pagerAdapter.getVideoFragment().setControlsVisible(true);
				activity.pagerAdapter.getImageFragment().setVisible(false);
				if (activity.from == 1) {
					// The action view shows only on page 0 when from is 1.
					activity.funcButton.setVisibility(View.VISIBLE);
				} else {
					activity.funcButton.setVisibility(View.GONE);
				}
			} else {
				activity.pagerAdapter.getVideoFragment().setControlsVisible(false);
				activity.pagerAdapter.getImageFragment().setVisible(true);
				activity.funcButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Scroll progress and scroll state are ignored; only the settled page matters.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

}
