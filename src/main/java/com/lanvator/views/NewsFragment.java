package com.lanvator.views;

import android.support.v4.app.Fragment;

/**
 * The main screen's "newest" page: the same list as the featured page (NewPlayFragment), asking
 * the server for the newest plays.
 */
public class NewsFragment extends NewPlayFragment {

	public NewsFragment() {
		animationType = 1;
	}

	public static Fragment newInstance() {
		return new NewsFragment();
	}
}
