/*
 * Serves a ViewPager from a list of ready-made views, one page per entry. instantiateItem adds the
 * view at position to the pager and returns that view as the page key, so isViewFromObject is a
 * plain identity check, and destroyItem removes it again. setViews must run before the pager asks
 * for the count.
 */
package com.lanvator.cartoon.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    protected List<View> views;

    /**
     * The list is held by reference; after changing it, notifyDataSetChanged is needed for the
     * pager to see it.
     */
    public void setViews(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        Log.d("k", "destroyItem");
        ((ViewPager) container).removeView(this.views.get(position));
    }

    @Override
    public void finishUpdate(View container) {
        Log.d("k", "finishUpdate");
    }

    @Override
    public int getCount() {
        Log.d("k", "getCount");
        return this.views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        Log.d("k", "instantiateItem");
        ((ViewPager) container).addView(this.views.get(position), 0);
        return this.views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Log.d("k", "isViewFromObject");
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        Log.d("k", "restoreState");
    }

    @Override
    public Parcelable saveState() {
        Log.d("k", "saveState");
        return null;
    }

    @Override
    public void startUpdate(View container) {
        Log.d("k", "startUpdate");
    }
}
