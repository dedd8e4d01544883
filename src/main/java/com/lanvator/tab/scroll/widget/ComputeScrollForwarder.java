/*
 * Forwards every scroll computation of a MyHorizontalScrollView to the PluginScrollView's
 * setIndicatorVisibility, passing along the view that scrolled.
 */
package com.lanvator.tab.scroll.widget;

import android.view.View;

class ComputeScrollForwarder implements MyHorizontalScrollView.OnComputeScrollListener{
	final PluginScrollView scrollView;

	ComputeScrollForwarder(PluginScrollView scrollView) {
		this.scrollView = scrollView;
	}
	
	@Override
	public void onComputeScroll(View fromScrollView) {
		
		scrollView.setIndicatorVisibility(fromScrollView);
	}

}
