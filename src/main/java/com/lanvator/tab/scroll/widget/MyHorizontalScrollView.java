/*
 * Extends HorizontalScrollView so that each framework call to computeScroll also notifies one
 * optional listener, which receives this view as the source. Other code can then react every time
 * the scroll position is recomputed, for example while a fling or smooth scroll runs, without
 * subclassing further.
 */
package com.lanvator.tab.scroll.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public MyHorizontalScrollView(Context context) {
        super(context);
    }

    //#####   computeScroll   #####
    interface OnComputeScrollListener{
        void onComputeScroll(View fromScrollView);
    }
    private OnComputeScrollListener computeScrollListener;
    /**
     * Only one listener is kept: a new call replaces the previous one, and passing null turns
     * notification off.
     */
    public void setOnComputeScrollListener(OnComputeScrollListener l){
    	computeScrollListener = l;
    }
    @Override
    public void computeScroll() {
    	// The super call runs first, so the scroller has already moved this view when the listener
    	// reads its position.
    	super.computeScroll();
    	if(computeScrollListener != null){
    		computeScrollListener.onComputeScroll(this);
    	}
    }
}
