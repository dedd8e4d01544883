/*
 * Stacks content views in one FrameLayout and shows only the selected one.
 */
package com.android.tabs.widgets;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TabContentLayout extends FrameLayout {
	/**
	 * Mirrors the order of the children, so position i here is child i.
	 */
	private List<View> views = new ArrayList<View>();
	
	public TabContentLayout(Context context) {
		super(context);
	}
	
	public void addContent(View view) {
		views.add(view);
		addView(view);
	}

	public void selectContent(int index) {
		for (int i = 0; i < views.size(); i++) {
			// The others become GONE and take no space; an out-of-range index hides them all.
			if (i == index) {
				views.get(i).setVisibility(VISIBLE);
			} else {
				views.get(i).setVisibility(GONE);
			}
		}
	}
	
	public void clearContents() {
		views.clear();
		this.removeAllViews();
	}
}
