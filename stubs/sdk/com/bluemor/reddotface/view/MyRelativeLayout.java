/*
 * Stand-in for com.bluemor.reddotface.view.MyRelativeLayout of the open-source "DragLayout" side
 * menu (not served by any registry): the main view. While its DragLayout's menu is not closed it
 * takes the touches from its children, and a tap on it closes the menu.
 */
package com.bluemor.reddotface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout
{
	private DragLayout dragLayout;

	public MyRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setSl(DragLayout dragLayout)
	{
		this.dragLayout = dragLayout;
	}

	private boolean menuShown()
	{
		return dragLayout != null && dragLayout.getStatus() != DragLayout.Status.Close;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		return menuShown() || super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!menuShown())
		{
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			dragLayout.close();
		}
		return true;
	}
}
