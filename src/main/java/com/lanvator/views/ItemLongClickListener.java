/*
 * Long-press handler for a list row; it shows that row's delete button through the adapter.
 */
package com.lanvator.views;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
	
	final PlayListAdapter adapter;
	final MyPlayActivity.ViewHolder holder;
	
	ItemLongClickListener(PlayListAdapter adapter, MyPlayActivity.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.updateSelection(holder, true);
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
	
}
