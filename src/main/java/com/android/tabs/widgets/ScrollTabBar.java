/*
 * Builds a scrollable row of Tab views from a ViewSource and keeps one selected. Tab clicks and
 * ViewPager page changes both go through setCurrentTab, which marks the tab, scrolls to it, tells
 * the listener and moves the pager. init casts the context to Activity to read the screen width,
 * and in edit mode init is skipped, so no container exists.
 */
package com.android.tabs.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ScrollTabBar extends HorizontalScrollView implements ViewPager.OnPageChangeListener,OnTabClickListener {
	private int layoutStyle=-1;
	private boolean animated=true;//是否进行动画过渡
	private LinearLayout tabContainer;
	private int currentTab;
	private ViewSource tabAdapter;
	private AttributeSet attributes;
	private ViewPager viewPager;
	private Context context;
	private OnTabClickListener tabSelectedListener;
	private boolean pressed=false;
	private Refreshable drawCallback;
	private List<Tab> tabs=new ArrayList<>();
	private int screenWidth;
	public ScrollTabBar(Context context) {
		this(context,null);
	}

	public ScrollTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(isInEditMode()){
			return;
		}
		this.context=context;
		init();
	}

	public ScrollTabBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if(isInEditMode()){
			return;
		}
		this.context=context;
		init();
	}
	public Tab getTab(int index){
		return tabs.get(index);
	}
	private void init(){
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		setHorizontalScrollBarEnabled(false);
		tabContainer = new LinearLayout(context, attributes);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Discards old tabs and children, then builds one Tab per index from the adapter's normal and
	 * selected views, with separators between neighbours kept out of tabs. It ends on tab 0; with
	 * zero items nothing is selected.
	 */
	private void populateTabs() {
		if(tabAdapter==null)return;
			tabs.clear();
			tabContainer.removeAllViews();
			int count =tabAdapter.getCount();
			View emptyView;
			for (int i = 0; i < count; i++) {
				Tab item = new Tab(context, attributes);
				item.setNormalView(tabAdapter.getItem(i));
				item.setSelectedView(tabAdapter.getItemView(i));
				item.rebuildLayout();
				item.setIndex(i);
				item.setOnTabSelectedListener(this);
				item.setPressedState(pressed);
				// Style -1 spreads tabs over the screen: 1080 px with 4 tabs gives each at least
				// 270 px.
				if(layoutStyle==-1){
					item.setMinimumWidth(screenWidth/count);
				}
				tabs.add(item);
				tabContainer.addView(item);
				if(i<count-1){
					emptyView = tabAdapter.getEmptyView();
					if(emptyView!=null){
						// Takes the container's current height, which is 0 before the first
						// layout.
						emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tabContainer.getHeight()));
						tabContainer.addView(emptyView);
					}
				}
			}
			setCurrentTab(0);
	}
	public void refresh(){
		populateTabs();
	}
	/**
	 * 设置adapter的转入
	 * @param adapter
	 */
	public void setAdapter(ViewSource adapter) {
		this.tabAdapter =adapter;
		// Reapplying the same style rebuilds the tabs for the new adapter.
		setLayoutStyle(layoutStyle);
	}
	public void setViewPager(ViewPager viewPager){
		this.viewPager=viewPager;
		viewPager.setOnPageChangeListener(this);
	}
	public void setLayoutStyle(int layoutStyle) {
		this.layoutStyle =layoutStyle;
		populateTabs();
	}
	/**
	 * 设置tab切换动画
	 * @param animated
	 */
	public void setAnimation(boolean animated){
		this.animated=animated;
	}
	/**
	 * 设置当前选中的tab
	 * @param currentTab
	 */
	public void setCurrentTab(int currentTab) {
		// Only the upper bound is checked: an index at or past the tab count is ignored, while a
		// negative one reaches tabs.get and throws.
		if(currentTab<tabs.size()){
			this.currentTab = currentTab;
			for (int i=0;i<tabs.size();i++) {
				Tab tab=tabs.get(i);
				if(i==this.currentTab){
					tab.showSelected(true);
				}else{
					tab.showSelected(false);
				}
			}
			// Aligns the tab's left edge, its x inside the container, with the bar's left edge.
			if(!animated){
				scrollTo((int)tabs.get(currentTab).getX(), 0);
			}else{
				smoothScrollTo((int)tabs.get(currentTab).getX(), 0);
			}
			// Fires for every selection, including those started by the pager or by populateTabs.
			if(tabSelectedListener!=null){
				tabSelectedListener.onTabClicked(currentTab);
			}
			if(viewPager!=null&&viewPager.getAdapter()!=null&&viewPager.getAdapter().getCount()>currentTab){
				viewPager.setCurrentItem(currentTab);
			}
		}
	}
	public int getCurrentTab() {
		return currentTab;
	}
	
	public List<Tab> getTabs() {
		return tabs;
	}

	public void setOnTabSelectedListener(OnTabClickListener tabSelectedListener) {
		this.tabSelectedListener = tabSelectedListener;
	}
	/**
	 * The current tab is hidden and the rest shown; with style -1, 1080 px over 5 tabs gives 270
	 * px to each of the 4 visible. The callback waits for the next onDraw.
	 */
	public void setDrawCallback(Refreshable refreshable){
		for (Tab item : tabs) {
			if(layoutStyle==-1&&tabs.size()>1){
				item.setMinimumWidth(screenWidth/(tabs.size()-1));
			}
			if(item.getIndex()!=currentTab){
				item.setVisibility(VISIBLE);
			}else{
				item.setVisibility(GONE);
			}
		}
		this.drawCallback=refreshable;
	}
	public void setPressedState(boolean state){
		// Kept so tabs from a later rebuild get the same state.
		this.pressed=state;
		for (Tab item : tabs) {
			item.setPressedState(state);
		}
	}
	@Override
	public void onPageSelected(int position) {
		if(position<tabs.size()){
			setCurrentTab(position);
		}
	}

	@Override
	public void onTabClicked(int index) {
		setCurrentTab(index);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Cleared after one call, so each setDrawCallback triggers at most one refresh.
		if(this.drawCallback!=null){
			drawCallback.refresh();
			drawCallback=null;
		}
	}
	
	
}
