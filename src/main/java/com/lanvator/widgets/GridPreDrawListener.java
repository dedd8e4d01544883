/*
 * One-shot pre-draw hook that, just before the grid's next frame, animates items from the stored
 * position to one past the last visible item.
 */
package com.lanvator.widgets;

import android.view.ViewTreeObserver;

class GridPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
	final DragGridView gridView;
	final ViewTreeObserver observer;

	final int position;

	GridPreDrawListener(DragGridView gridView, ViewTreeObserver observer, int position)
	{
		this.gridView = gridView;
		this.observer = observer;
		this.position = position;
	}

	@Override
	public boolean onPreDraw()
	{
		observer.removeOnPreDrawListener(this);
		gridView.animateReorder(position, gridView.getLastVisiblePosition() + 1);
		return true;
	}
}
