/*
 * Lays out a horizontal row of equal-width tabs. addTab wraps each Tab in a weighted container
 * with its own click overlay, tagged with its position. TabBarClickListener turns a tap into
 * selectTab plus an OnSelectedListener callback. The order of the tabs list, the overlay tags and
 * each Tab's index must agree, which holds as long as tabs are only appended and clearTabs resets
 * all three.
 */
package com.android.tabs.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TabBar extends LinearLayout {
	/**
	 * Package-visible so TabBarClickListener can look tabs up by their tag.
	 */
	List<Tab> tabs = new ArrayList<Tab>();
	int selectedIndex;
	OnSelectedListener selectedListener;
	private View.OnClickListener tabClickListener = new TabBarClickListener(this);
	private Context context;
	
	public TabBar(Context context) {
		super(context);
		if (! isInEditMode()) {
	        this.context = context;
	    }
	}
	
	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (! isInEditMode()) {
            this.context = context;
        }
	}

	public TabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        if (! isInEditMode()) {
            this.context = context;
        }
    }
	
	public void addTab(Tab tab) {
		tab.rebuildLayout();
        FrameLayout layout = new FrameLayout(context);
        // Zero width with weight 1 splits the bar equally, so four tabs get a quarter each.
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerLayoutParams.weight = 1;
        layout.setLayoutParams(containerLayoutParams);
        
        // Overlay carrying the tab index as its tag
        ImageView touchableView = new ImageView(context);
        touchableView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        layout.addView(tab);
        // Added after the tab so it sits above the tab's own overlay and takes the click.
        layout.addView(touchableView);
        this.addView(layout);
        // Tag and index are read before tabs.add, so the third tab added gets 2.
        touchableView.setTag(tabs.size());
        touchableView.setOnClickListener(this.tabClickListener);
        tab.setIndex(tabs.size());
        tabs.add(tab);
	}
	
	public void selectTab(int index) {
		this.selectedIndex = index;
		for (int i = 0; i < this.tabs.size(); i++) {
			Tab tab = this.tabs.get(i);
			// An index outside the list leaves every tab showing its normal view.
			if (i == selectedIndex) {
				tab.showSelected(true);
			} else {
				tab.showSelected(false);
			}
		}
	}
	
	public void clearTabs() {
		tabs.clear();
		removeAllViews();
	}

	public void setOnSelectedListener(OnSelectedListener listener) {
		this.selectedListener = listener;
	}
	
	public interface OnSelectedListener {
		public void onTabSelected(Tab tab);
	}
	
}
