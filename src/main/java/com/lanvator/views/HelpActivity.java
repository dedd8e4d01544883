/*
 * Presents the same five guide images as a swipeable help screen inside the app's navigation
 * frame, titled with the settings help string. onCreate installs the layout, then runs the
 * NavigateActivity setup. It builds one ImageView per drawable and gives them to an inner adapter
 * that attaches and detaches those fixed views by position. The dot indicator is made clickable
 * here, and no page-change listener or finish button is attached.
 */
package com.lanvator.views;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.lanvator.view.NavigateActivity;
import com.lanvator.view.R;
import com.lanvator.widgets.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends NavigateActivity {
	
	private final int[] pageImages = new int[] { R.drawable.guide_page_1, R.drawable.guide_page_2,
			R.drawable.guide_page_3, R.drawable.guide_page_4, R.drawable.guide_page_5 };
	private ViewPager viewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_help);
		super.onCreate(savedInstanceState);
		ViewPagerIndicator indicator = (ViewPagerIndicator) findViewById(R.id.viewpagerindicator1);
		viewPager = (ViewPager) findViewById(R.id.viewpager1);
		viewPager.setAdapter(new HelpPageAdapter(createPageViews()));
		indicator.bindWithMargin(null, R.drawable.point_white,
				R.drawable.point_dark_gray, 65, 65);
		indicator.setIndicatorClickable(true);
	}
	
	/**
	 * Ignores the title passed in and always uses the settings help string.
	 */
	@Override
	protected void setNavigationTitle(String navigationTitle) {
		super.setNavigationTitle(getString(R.string.settings_help));
	};

	private List<View> createPageViews() {
		View page;
		List<View> pageViews = new ArrayList<View>();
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
	 * Uses the ViewGroup overloads, so no cast to ViewPager is needed. Each position maps to one
	 * prebuilt view, which also serves as the page key for isViewFromObject.
	 */
	private class HelpPageAdapter extends PagerAdapter {

		private List<View> pageViews;

		public HelpPageAdapter(List<View> pageViews) {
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
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The child index does not set page order, because ViewPager lays pages out by their
			// position.
			container.addView(pageViews.get(position), 0);
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object arg2) {
			container.removeView(pageViews.get(position));
		}
	}
}
