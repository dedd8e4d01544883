/*
 * Forwards a row click to the adapter's openPlayer with the position captured when the listener
 * was built.
 */
package com.lanvator.cartoon.adapter;

import android.view.View;

class ViewerClickListener implements View.OnClickListener {
	final int position;
	final PlayListAdapter2 adapter;

	ViewerClickListener(PlayListAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.openPlayer(position);
	}
}
