/*
 * Lets the user drag a floating view and tap it. Positions are read in screen pixels below the
 * status bar. A press that travels 5 px or more moves the view with the finger, keeping the
 * finger's offset and staying inside the screen. A short, still press opens a role dialog chosen
 * by which half of the view was touched.
 */
package com.lanvator.views;

import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.lanvator.widgets.AnimRoleDialog;

class DraggableViewTouchListener implements View.OnTouchListener {

	/**
	 * dragState is stateReady from ACTION_DOWN until the first move past the threshold, then
	 * stateIdle, which rules out a tap for the rest of the gesture.
	 */
	private int stateReady, stateIdle, dragState;
	private float downRawX, downRawY;
	private float rawX, rawY, statusBarHeight, touchX, touchY;
	private long downTime;
	final LanvatorFragmentActivity activity;
	final View view;

	DraggableViewTouchListener(LanvatorFragmentActivity activity, View view) {
		this.activity = activity;
		this.view = view;
		stateIdle = 0;
		stateReady = 1;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Rect rectangle = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rectangle);
		// The visible frame's top is used as the status bar height, so rawY is measured from just
		// below it.
		statusBarHeight = rectangle.top;
		rawX = event.getRawX();
		rawY = event.getRawY() - statusBarHeight;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// touchX/touchY are the finger's offset inside the view; snapToEdge subtracts them so
			// the view does not jump under the finger.
			touchX = event.getX();
			touchY = event.getY();
			downRawX = rawX;
			downRawY = rawY;
			dragState = stateReady;
			downTime = SystemClock.uptimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves under 5 px on both axes are ignored only while still ready; once a drag
			// starts, every move repositions the view.
			if (Math.abs(rawX - downRawX) < 5 && Math.abs(rawY - downRawY) < 5
					&& dragState == stateReady)
				break;
			snapToEdge();
			dragState = stateIdle;
			break;
		case MotionEvent.ACTION_UP:
			// A tap needs all three: under 5 px of travel, no drag started, and less than 500 ms
			// since the press.
			if (Math.abs(rawX - downRawX) < 5 && Math.abs(rawY - downRawY) < 5
					&& dragState == stateReady
					&& SystemClock.uptimeMillis() - downTime < 500) {
				showSideDialog(touchX, view.getWidth());
			}
			break;
		default:
			break;
		}
		// Returning true consumes every event, so this listener receives the whole gesture.
		return true;
	}

	/**
	 * 跟随手指移动,并限制在屏幕范围内
	 */
	private void snapToEdge() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 1080 px wide display and a 100 px view give maxX 980; rawX 1050 with touchX
		// 20 gives 1030, which is clamped to 980.
		float x = rawX - touchX;
		float y = rawY - touchY;
		x = x < 0 ? 0 : x;
		y = y < 0 ? 0 : y;
		float maxX = dm.widthPixels - view.getWidth();
		float maxY = dm.heightPixels - view.getHeight() - statusBarHeight;
		x = x > maxX ? maxX : x;
		y = y > maxY ? maxY : y;
		view.setX(x);
		view.setY(y);
	}

	/**
	 * 创建语音,文字选择对话框
	 */
	private void showSideDialog(float x, int width) {
		// Integer division: for a 101 px wide view the split is at 50, so touchX 49.9 gives the
		// speech choices and 50 gives the write choices.
		if (x < width / 2) {
			AnimRoleDialog.show(activity, new SpeechLeftClickListener(this),
					new SpeechRightClickListener(this));
		} else {
			AnimRoleDialog.show(activity, new WriteLeftClickListener(this),
					new WriteRightClickListener(this));
		}
	}
}
