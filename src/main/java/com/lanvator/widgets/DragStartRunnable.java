/*
 * Delayed drag start for ODragGridView: unless the pressed item is the last one, it enters
 * dragging, vibrates, hides the item, draws its floating image at the touch point and notifies the
 * long-press listener.
 */
package com.lanvator.widgets;

import android.view.View;

class DragStartRunnable implements Runnable
{
	final ODragGridView gridView;
	
	DragStartRunnable(ODragGridView gridView)
	{
		this.gridView = gridView;
	}
	
	@Override
	public void run()
	{
		if (gridView.dragPosition != gridView.getCount() - 1)
		{
			gridView.dragging = true;
			gridView.vibrator.vibrate(50);
			gridView.dragItemView.setVisibility(View.INVISIBLE);
			gridView.createDragImage(gridView.dragBitmap, gridView.downX, gridView.downY);
			gridView.onLongPressListener.onLongPress();
		}
	}
}
