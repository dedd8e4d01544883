package com.lanvator.tab.scroll.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvator.view.R;

/**
 * A scrolling strip of tabs, one per page of a ViewPager: a click on a tab shows its page, and
 * selectTab marks the tab of the page shown. Arrows at both ends show while more tabs lie beyond
 * that edge.
 */
public class PluginScrollView extends LinearLayout {

	ViewPager pager;
	private MyHorizontalScrollView scrollView;
	private LinearLayout tabLayout;
	private TextView leftIndicator;
	private TextView rightIndicator;
	private List<TextView> tabs = new ArrayList<TextView>();

	public PluginScrollView(Context context) {
		super(context);
		init(context);
	}

	public PluginScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		leftIndicator = newIndicator(context, "<");
		rightIndicator = newIndicator(context, ">");
		scrollView = new MyHorizontalScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setOnComputeScrollListener(new ComputeScrollForwarder(this));
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(HORIZONTAL);
		scrollView.addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
		addView(leftIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(scrollView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		addView(rightIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	private TextView newIndicator(Context context, String text) {
		TextView indicator = new TextView(context);
		indicator.setText(text);
		indicator.setGravity(Gravity.CENTER);
		indicator.setPadding(8, 0, 8, 0);
		indicator.setTextColor(getResources().getColor(R.color.plugin_tab_text));
		indicator.setVisibility(View.INVISIBLE);
		return indicator;
	}

	/**
	 * Builds one tab per page, labelled with the page's number.
	 */
	public void setTestList(List<View> pages) {
		tabLayout.removeAllViews();
		tabs.clear();
		for (int i = 0; i < pages.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(String.valueOf(i + 1));
			tab.setGravity(Gravity.CENTER);
			tab.setMinWidth(120);
			tab.setPadding(16, 0, 16, 0);
			tab.setTextColor(getResources().getColor(R.color.plugin_tab_text));
			tab.setOnClickListener(new PageTabClickListener(this, i));
			tabLayout.addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT));
			tabs.add(tab);
		}
		selectTab(pager != null ? pager.getCurrentItem() : 0);
	}

	public void setViewPager(ViewPager viewPager) {
		this.pager = viewPager;
		selectTab(viewPager.getCurrentItem());
	}

	/**
	 * Marks the tab of the given page and scrolls it into view.
	 */
	public void selectTab(int index) {
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setBackgroundColor(getResources().getColor(
					i == index ? R.color.plugin_tab_selected : R.color.plugin_tab_normal));
		}
		if (index >= 0 && index < tabs.size()) {
			TextView tab = tabs.get(index);
			scrollView.smoothScrollTo(tab.getLeft() - (scrollView.getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	/**
	 * Shows each end's arrow while the strip can still scroll towards that end.
	 */
	void setIndicatorVisibility(View fromScrollView) {
		int maxScroll = tabLayout.getWidth() - fromScrollView.getWidth();
		int x = fromScrollView.getScrollX();
		leftIndicator.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
		rightIndicator.setVisibility(x < maxScroll ? View.VISIBLE : View.INVISIBLE);
	}
}
