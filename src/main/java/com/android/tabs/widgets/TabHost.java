/*
 * Pairs a TabBar with a TabContentLayout: the content fills the view, and the bar is pinned to the
 * bottom and added later, so it draws on top. setAdapter rebuilds both from a TabAdapter. A tab
 * tap reaches TabSelectionListener, which shows the matching content and updates selectedIndex.
 */
package com.android.tabs.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class TabHost extends RelativeLayout {
	TabContentLayout contentLayout;
	/**
	 * Package-visible so TabSelectionListener can write it.
	 */
	int selectedIndex = 0;
	private Context context;
	private TabBar tabBar;
	
	private TabBar.OnSelectedListener selectionListener = new TabSelectionListener(this);
	
	public TabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		this.contentLayout = new TabContentLayout(context);
		this.contentLayout.setId(0);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.contentLayout.setLayoutParams(layoutParams);
		
		this.tabBar = new TabBar(context);
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.BELOW,this.contentLayout.getId());
        tabBar.setLayoutParams(layoutParams);
		
		this.tabBar.setOnSelectedListener(this.selectionListener);
		this.addView(contentLayout);
		this.addView(tabBar);
	}
	
	/**
	 * Clearing both first keeps tab positions and content positions starting together at 0.
	 */
	public void setAdapter(TabAdapter adapter) {
		this.contentLayout.clearContents();
		this.tabBar.clearTabs();
		// Each tab and its content are added in the same pass, so tab i always pairs with content
		// i.
		for (int i = 0; i < adapter.getCount(); i++) {
			// The new Tab first holds default drawables; addTab's rebuildLayout swaps in the
			// adapter views set just below.
			Tab tab = new Tab(context);
			// Adapter views are requested with a null convertView and parent, so none are
			// recycled.
			View normalView = adapter.getNormalView(i, null, null);
			tab.setNormalView(normalView);

			View selectedView = adapter.getSelectedView(i, null, null);
			tab.setSelectedView(selectedView);

			this.tabBar.addTab(tab);
			View contentView = adapter.getContentView(i, null, null);
			this.contentLayout.addContent(contentView);
		}
		// The first tab and its content start selected.
		this.selectedIndex = 0;
		// With a zero-count adapter, both calls find nothing to select.
		this.tabBar.selectTab(selectedIndex);
		this.contentLayout.selectContent(selectedIndex);
	}
}
