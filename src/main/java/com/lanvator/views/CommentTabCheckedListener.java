/*
 * Keeps the comment screen's pager and video in step with its radio tabs: the checked button turns
 * activity.viewPager to the matching page, then stops or starts the adapter's video fragment. Each
 * step checks for null first, so nothing happens before the pager or adapter exist.
 */
package com.lanvator.views;

import android.widget.RadioGroup;

import com.lanvator.view.R;

class CommentTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final ViewerWithCommentFragmentActivity activity;

	CommentTabCheckedListener(ViewerWithCommentFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checked) {
		// btn_right selects page 1 and pauses the video; any other button selects page 0 and
		// resumes it.
		int pageSelected = 0;
		switch (checked) {
		case R.id.btn_right:
			pageSelected = 1;
			break;
		default:
			break;
		}

		if (activity.viewPager != null) {
			activity.viewPager.setCurrentItem(pageSelected);
		}
		
		// Playback still changes when viewPager is null; only pagerAdapter and its video fragment
		// must exist.
		if (1 == pageSelected) {
			if (activity.pagerAdapter != null
					&& activity.pagerAdapter.getVideoFragment() != null) {
				activity.pagerAdapter.getVideoFragment().stopPlayback();
			}
		} else {
			if (activity.pagerAdapter != null
					&& activity.pagerAdapter.getVideoFragment() != null) {
				activity.pagerAdapter.getVideoFragment().startPlayback();
			}
		}
	}

}
