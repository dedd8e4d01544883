/*
 * A tab click selects the page whose index is the tab's tag as text, so a tag of "2" selects page
 * 2; the tag must be numeric, and without a ViewPager nothing happens.
 */
package com.lanvator.widgets;

import android.view.View;

class PageTabClickListener implements View.OnClickListener
{
	final ViewPagerIndicator indicator;

	PageTabClickListener(ViewPagerIndicator indicator)
	{
		this.indicator = indicator;
	}

	@Override
	public void onClick(View v)
	{
		if (indicator.viewPager != null)
		{
			int focusIndex = Integer.parseInt(v.getTag().toString());
			indicator.viewPager.setCurrentItem(focusIndex);
		}
	}
}
