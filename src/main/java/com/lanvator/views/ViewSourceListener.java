package com.lanvator.views;

import android.view.View;

import com.android.tabs.widgets.ViewSource;

/**
 * The viewer's two pages as a view source: each item is the view of the page's fragment.
 */
class ViewSourceListener extends ViewSource {
	final ViewerFragmentActivity activity;

	ViewSourceListener(ViewerFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pagerAdapter == null ? 0 : activity.pagerAdapter.getCount();
	}

	@Override
	public View getItem(int itemIndex) {
		return activity.pagerAdapter.getItem(itemIndex).getView();
	}

	@Override
	public View getEmptyView() {
		return null;
	}

	@Override
	public View getItemView(int position) {
		return getItem(position);
	}
}
