/*
 * Repeating tick that scrolls DragGridView while the finger is past a scroll bound: each run
 * scrolls 20 px toward that edge and reposts itself after 25 ms, and it stops once moveY is back
 * between the bounds.
 */
package com.lanvator.widgets;

class AutoScrollRunnable implements Runnable
{
	final DragGridView gridView;

	AutoScrollRunnable(DragGridView gridView)
	{
		this.gridView = gridView;
	}

	@Override
	public void run()
	{
		int offset = 0;
		// At the list's top or bottom, pending ticks are removed, though the bound checks below
		// can queue one again.
		if (gridView.getFirstVisiblePosition() == 0 || gridView.getLastVisiblePosition() == gridView.getCount() - 1)
		{
			gridView.handler.removeCallbacks(gridView.autoScrollRunnable);
		}
		// 手指坐标大于下边界时，向下滚动
		if (gridView.moveY > gridView.scrollDownBound)
		{
			offset = 20;
			gridView.handler.postDelayed(gridView.autoScrollRunnable, 25);
		}
		// 手指坐标小于上边界时，向上滚动
		else if (gridView.moveY < gridView.scrollUpBound)
		{
			offset = -20;
			gridView.handler.postDelayed(gridView.autoScrollRunnable, 25);
		}
		else
		{
			offset = 0;
			gridView.handler.removeCallbacks(gridView.autoScrollRunnable);
		}
		gridView.smoothScrollBy(offset, 10);
	}
}
