/*
 * Keeps CreateRoleActivity's tab strip in step with its ViewPager: selecting a page selects the
 * matching tab, while scroll events are only logged.
 */
package com.lanvator.view;

import android.support.v4.view.ViewPager;
import android.util.Log;

class PagerChangeListener implements ViewPager.OnPageChangeListener {
	final CreateRoleActivity activity;

	PagerChangeListener(CreateRoleActivity a) {
		activity = a;
	}

	@Override
	public void onPageSelected(int position) {
		Log.d("k", "onPageSelected - " + position);
		// position goes straight to selectTab, so tabs and pages must use the same indexing.
		activity.scrollView.selectTab(position);
		
		activity.viewPager.setCurrentItem(position);

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Log.d("k", "onPageScrolled - " + position);

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Log.d("k", "onPageScrollStateChanged - " + state);

	}

}
