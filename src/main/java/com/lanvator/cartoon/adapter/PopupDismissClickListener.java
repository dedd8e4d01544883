/*
 * Click listener that closes the popup it was given; the adapter it stores is not used when
 * handling the click.
 */
package com.lanvator.cartoon.adapter;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 点击取消关闭菜单
 */
class PopupDismissClickListener implements View.OnClickListener {

	final ShortPlayAdapter adapter;
	final PopupWindow popup;

	PopupDismissClickListener(ShortPlayAdapter adapter, PopupWindow popup) {
		this.adapter = adapter;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
