package com.lanvator.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvator.view.R;

/**
 * Feeds a grid a fixed ten cells. Each cell is a new ImageView showing the launcher icon, and
 * every position gives a null item and Id 0.
 */
class SelectionGridAdapter extends BaseAdapter {
	final SelectionListFragment owner;

	SelectionGridAdapter(SelectionListFragment selectionListFragment) {
		owner = selectionListFragment;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		ImageView iv = new ImageView(owner.getActivity());
		iv.setImageDrawable(owner.getResources().getDrawable(R.drawable.ic_launcher));
		return iv;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public int getCount() {
		// This count alone decides how many cells the GridView asks getView for.
		return 10;
	}
}
