/*
 * Stand-in for com.bluemor.reddotface.view.DragLayout, the open-source "DragLayout" side menu
 * (not served by any registry). It holds two children: the menu (first) and the main view
 * (second). Dragging the main view right, while gestures are enabled, opens the menu; open() opens it
 * and close() closes it. The menu slides in from -width/2.2 as the main view moves, and the
 * DragListener hears every step (percent 0 = closed, 1 = open), the opening and the closing.
 */
package com.bluemor.reddotface.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DragLayout extends FrameLayout
{
	public interface DragListener
	{
		void onOpen();

		void onClose();

		void onDrag(float percent);
	}

	public enum Status
	{
		Drag, Open, Close
	}

	private final ViewDragHelper dragHelper;
	private DragListener dragListener;
	private boolean gestureListenerEnabled = true;
	private Status status = Status.Close;
	private int range;
	private int mainLeft;

	public DragLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
	}

	public void setDragListener(DragListener dragListener)
	{
		this.dragListener = dragListener;
	}

	/** Whether a drag on the main view may open or close the menu. */
	public void setGestureListenerEnabled(boolean enabled)
	{
		gestureListenerEnabled = enabled;
	}

	public Status getStatus()
	{
		return status;
	}

	/** Opens the menu. */
	public void open()
	{
		moveMainTo(range);
	}

	public void close()
	{
		moveMainTo(0);
	}

	private View menu()
	{
		return getChildAt(0);
	}

	private View main()
	{
		return getChildAt(1);
	}

	private void moveMainTo(int left)
	{
		dragHelper.abort();
		main().offsetLeftAndRight(left - main().getLeft());
		moved(left);
	}

	private void moved(int left)
	{
		mainLeft = left;
		float percent = range == 0 ? (left > 0 ? 1 : 0) : left / (float) range;
		menu().setTranslationX(-menu().getWidth() / 2.2f * (1 - percent));
		Status old = status;
		status = left <= 0 ? Status.Close : left >= range ? Status.Open : Status.Drag;
		if (dragListener == null)
		{
			return;
		}
		dragListener.onDrag(percent);
		if (status != old && status == Status.Open)
		{
			dragListener.onOpen();
		}
		else if (status != old && status == Status.Close)
		{
			dragListener.onClose();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		range = (int) (w * 0.6f);
		if (status == Status.Open)
		{
			mainLeft = range;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		main().offsetLeftAndRight(mainLeft);
		menu().setTranslationX(-menu().getWidth() / 2.2f * (range == 0 ? 1 : 1 - mainLeft / (float) range));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return gestureListenerEnabled && dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!gestureListenerEnabled)
		{
			return false;
		}
		dragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	public void computeScroll()
	{
		if (dragHelper.continueSettling(true))
		{
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback
	{
		@Override
		public boolean tryCaptureView(View child, int pointerId)
		{
			return child == main();
		}

		@Override
		public int getViewHorizontalDragRange(View child)
		{
			return range;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx)
		{
			return Math.max(0, Math.min(range, left));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy)
		{
			moved(left);
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel)
		{
			boolean open = xvel > 0 || (xvel == 0 && mainLeft > range / 2);
			if (dragHelper.settleCapturedViewAt(open ? range : 0, 0))
			{
				ViewCompat.postInvalidateOnAnimation(DragLayout.this);
			}
		}
	}
}
