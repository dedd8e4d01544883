/*
 * On each global layout, places the view near the right edge and vertically near the middle, until
 * dataLoaded stops further moves.
 */
package com.lanvator.views;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class ViewPositionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final LanvatorFragmentActivity activity;
	final View view;

	ViewPositionLayoutListener(LanvatorFragmentActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	/**
	 * 设置按钮的显示位置
	 */
	@Override
	public void onGlobalLayout() {
		if (view != null && !activity.dataLoaded) {
			// 获取取主界面的宽度.高度
			Rect r = new Rect();
			activity.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(r);
			// 按钮的宽度和高度
			int w = view.getWidth();
			int h = view.getHeight();
			// 设置在右边距中间的位置
			int x = r.width() - w - 20;
			int y = r.height() / 2 - h / 2 - 150;
			view.setX(x);
			view.setY(y);
			// An unmeasured view reports 0, so it is positioned again on the next pass.
			if (w > 0 && h > 0) {
				activity.dataLoaded = true;
			}
		}
	}
}
