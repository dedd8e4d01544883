/*
 * Opens the viewer for its captured row by calling PlayListAdapter.openViewer.
 */
package com.lanvator.cartoon.adapter;

import android.view.View;

class ViewerClickListener2 implements View.OnClickListener {
	final PlayListAdapter owner;
	final int position;

	ViewerClickListener2(PlayListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.openViewer(position);
	}
}
