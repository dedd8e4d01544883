/*
 * Shows a swipeable walkthrough of five full-screen images and closes itself when the user taps
 * the start button on the last one. onCreate builds one ImageView per drawable in pageImages,
 * hands that list to the inner adapter, and binds the ViewPagerIndicator with white and dark-gray
 * dot drawables. Page changes reach this activity through the PageChangeListener methods
 * registered on the indicator. onPageSelected shows the start button, which starts hidden, only at
 * the last index, and onClick finishes the activity.
 */
package com.lanvator.views;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.lanvator.view.R;
import com.lanvator.widgets.ViewPagerIndicator;
import com.lanvator.widgets.ViewPagerIndicator.PageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends Activity implements OnClickListener,
		PageChangeListener {
	/**
	 * Visible only while the last page is selected, so it can only be tapped there.
	 */
	private View startButton;
	/**
	 * The array order is the page order, and its length also sets the page count and the index
	 * that shows the start button: with five images that index is 4.
	 */
	private final int[] pageImages = new int[] { R.drawable.guide_page_1,
			R.drawable.guide_page_2, R.drawable.guide_page_3,
			R.drawable.guide_page_4, R.drawable.guide_page_5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_page);
		ViewPagerIndicator indicator = (ViewPagerIndicator) findViewById(R.id.viewpagerindicator1);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager1);
		List<View> pageViews = createPageViews();
		GuidePageAdapter pageAdapter = new GuidePageAdapter(pageViews);
		viewPager.setAdapter(pageAdapter);
		// The listener goes on the indicator, not the ViewPager, so page selection reaches
		// onPageSelected through ViewPagerIndicator.
		indicator.setOnPageChangeListener(this);
		indicator.bindWithMargin(null, R.drawable.point_white,
				R.drawable.point_dark_gray, 65, 65);
		startButton = findViewById(R.id.btn_start);
		startButton.setOnClickListener(this);
		// Hidden at first because the pager opens on page 0.
		startButton.setVisibility(View.GONE);
	}

	private List<View> createPageViews() {
		View page;
		List<View> pageViews = new ArrayList<View>();
		// A single LayoutParams instance is shared by every page view.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < pageImages.length; i++) {
			page = new ImageView(this);
			((ImageView) page).setScaleType(ScaleType.FIT_CENTER);
			page.setLayoutParams(layoutParams);
			int image = pageImages[i];
			((ImageView) page).setImageResource(image);
			pageViews.add(page);
		}
		return pageViews;
	}

	/**
	 * Each position maps to the same prebuilt view for the adapter's whole life, so
	 * instantiateItem only attaches it and destroyItem only detaches it. The view itself is the
	 * page key, which lets isViewFromObject compare by identity.
	 */
	private class GuidePageAdapter extends PagerAdapter {

		private List<View> pageViews;

		public GuidePageAdapter(List<View> pageViews) {
			this.pageViews = pageViews;
		}

		@Override
		public int getCount() {
			return pageViews != null ? pageViews.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * The container passed in is the ViewPager, so it is cast to attach the page view at child
		 * index 0.
		 */
		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(pageViews.get(position), 0);
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(pageViews.get(position));
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// The start button is only shown on the last page
		if (position == pageImages.length - 1) {
			startButton.setVisibility(View.VISIBLE);
		} else {
			startButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The check keeps any other view sharing this listener from finishing the screen.
		if (v == startButton) {
			this.finish();
		}
	}

}
