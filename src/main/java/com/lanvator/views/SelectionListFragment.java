/*
 * Inflates a layout holding a GridView, attaches the SelectionGridAdapter made when the fragment
 * is constructed, and registers the fragment as the grid's item-click listener.
 */
package com.lanvator.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.lanvator.view.R;

public class SelectionListFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Built in the field initializer, so each fragment has one adapter, reused if onCreateView
	 * runs again.
	 */
	private BaseAdapter adapter = new SelectionGridAdapter(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_selection_list, null);
		GridView gv = (GridView) v.findViewById(R.id.gridview1);
		gv.setOnItemClickListener(this);
		gv.setAdapter(adapter);
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}
}
