/*
 * Closes the popup when a touch is released above the top of pop_layout.
 */
package com.lanvator.view;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissTouchListener implements View.OnTouchListener {
	final SharePopupWindow popup;

	PopupDismissTouchListener(SharePopupWindow p) {
		popup = p;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int height = popup.contentView.findViewById(R.id.pop_layout).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height) {
				popup.dismiss();
			}
		}
		// Returning true consumes every touch event on contentView, including down and move
		// events.
		return true;
	}
}
