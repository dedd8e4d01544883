/*
 * Click handler set on a list row while its delete button shows; a tap hides that row's delete
 * button through the adapter.
 */
package com.lanvator.views;

import android.view.View;

class HideDeleteClickListener implements View.OnClickListener {
	
	final PlayListAdapter adapter;
	final MyPlayActivity.ViewHolder holder;
	
	HideDeleteClickListener(PlayListAdapter adapter, MyPlayActivity.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		adapter.hideDeleteButton(holder);
	}
	
}
