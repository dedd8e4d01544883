/*
 * Click handler for a single tab that asks the PluginScrollView's pager to move to page tabIndex,
 * with true passed for animated scrolling.
 */
package com.lanvator.tab.scroll.widget;

import android.view.View;

class PageTabClickListener implements View.OnClickListener {
	final PluginScrollView scrollView;
	final int tabIndex;
	
	PageTabClickListener(PluginScrollView scrollView, int tabIndex){
		this.scrollView = scrollView;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View v) {
		
		scrollView.pager.setCurrentItem(tabIndex, true);
	}
		
}
