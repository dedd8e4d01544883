/*
 * Resets the anchor's text color to the dark gray resource when a popup closes; the anchor must be
 * a TextView, and the color comes from the adapter's context.
 */
package com.lanvator.cartoon.adapter;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvator.view.R;

/**
 * 弹窗关闭时重置按钮颜色
 */
class DismissColorListener implements PopupWindow.OnDismissListener {

	final ShortPlayAdapter adapter;
	final View anchor;

	DismissColorListener(ShortPlayAdapter adapter, View anchor) {
		this.adapter = adapter;
		this.anchor = anchor;
	}

	@Override
	public void onDismiss() {
		((TextView) anchor).setTextColor(adapter.context.getResources().getColor(
				R.color.dark_gray));
	}

}
