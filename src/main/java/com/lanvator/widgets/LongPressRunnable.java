/*
 * Long-press action for DragGridView: unless the pressed item is the last one, it enters dragging,
 * vibrates, hides the item, draws its floating image, and reports the position to dragListener if
 * one is set.
 */
package com.lanvator.widgets;

import android.view.View;

class LongPressRunnable implements Runnable
{
	final DragGridView gridView;

	LongPressRunnable(DragGridView gridView)
	{
		this.gridView = gridView;
	}

	@Override
	public void run()
	{
		if (!(gridView.dragPosition == gridView.getCount() - 1))
		{
			gridView.dragging = true;
			gridView.vibrator.vibrate(50L);
			gridView.dragItemView.setVisibility(View.INVISIBLE);
			gridView.createDragImage(gridView.dragBitmap, gridView.downX, gridView.downY);

			if (gridView.dragListener != null)
			{
				gridView.dragListener.onDragHover(gridView.dragPosition);
			}
		}
	}
}
