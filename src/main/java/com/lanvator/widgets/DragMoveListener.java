/*
 * One-shot pre-draw hook that, before the grid's next frame, animates items from the old drag
 * position to the new one and records the new one.
 */
package com.lanvator.widgets;

import android.view.ViewTreeObserver;

class DragMoveListener implements ViewTreeObserver.OnPreDrawListener
{
	final DragGridView gridView;
	final ViewTreeObserver observer;

	final int position;

	DragMoveListener(DragGridView gridView, ViewTreeObserver observer, int position)
	{
		this.gridView = gridView;
		this.observer = observer;
		this.position = position;
	}

	@Override
	public boolean onPreDraw()
	{
		observer.removeOnPreDrawListener(this);
		// Must run before the assignment below, which overwrites the old position read here.
		gridView.animateReorder(gridView.dragPosition, position);
		gridView.dragPosition = position;
		return true;
	}
}
