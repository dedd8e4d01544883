/*
 * Drag tick for ODragGridView: it passes the latest finger coordinates to changePosition, keeps
 * the dragged item in view, and reposts itself every 25 ms while moveY is outside the scroll
 * bounds.
 */
package com.lanvator.widgets;

import android.view.View;

class DragScrollRunnable implements Runnable
{
	final ODragGridView gridView;

	DragScrollRunnable(ODragGridView gridView)
	{
		this.gridView = gridView;
	}

	@Override
	public void run()
	{
		int offset = 0;
		// 手指坐标大于下边界时，向下滚动
		if (gridView.moveY > gridView.scrollDownBound)
		{
			offset = -80;
			gridView.handler.postDelayed(gridView.autoScrollRunnable, 25);
		}
		// 手指坐标小于上边界时，向上滚动
		else if (gridView.moveY < gridView.scrollUpBound)
		{
			offset = 80;
			gridView.handler.postDelayed(gridView.autoScrollRunnable, 25);
		}
		else
		{
			offset = 0;
			gridView.handler.removeCallbacks(gridView.autoScrollRunnable);
		}
		gridView.changePosition(gridView.moveX, gridView.moveY);
		View view = gridView.getChildAt(gridView.dragPosition - gridView.getFirstVisiblePosition());
		// Example: the dragged item's top is at 300 and the finger is below the lower bound, so
		// the target top is 220 and the content scrolls until the item sits 80 px higher.
		gridView.smoothScrollToPositionFromTop(gridView.dragPosition, offset + view.getTop());
	}
}
