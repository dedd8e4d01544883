/*
 * Grid fragment of IconEntry items with one tracked selection, backed by ThumbnailAdapter. A tap
 * on an item with sort order 1 is blocked unless UserSession.userType is 1, and a short membership
 * dialog appears. Any other tap goes to the ItemSelectListener, then becomes the selected position
 * and refreshes the grid. openPayOrLogin sends the user to PayActivity or to a login/register
 * dialog, and the current items' icons are recycled on destroy.
 */
package com.lanvator.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.lanvator.imaging.BitmapUtil2;
import com.lanvator.imaging.UserSession;
import com.lanvator.listener.ItemSelectListener;
import com.lanvator.model.IconEntry;
import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Silences the lint check on how this fragment is constructed.
 */
@SuppressLint("ValidFragment")
public class ThumbnailGridFragment extends Fragment implements AdapterView.OnItemClickListener {

	GridView gridView;
	List<IconEntry> items = new ArrayList<IconEntry>();
	private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	int selectedIndex = 0;
	/** 0: actions; otherwise the first cell is a fixed entry whose icon is only scaled down (SelectionListAdapter2). */
	int listMode = 0;
	LayoutInflater inflater;
	private ItemSelectListener listener;
	private BaseAdapter adapter = new ThumbnailAdapter(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(com.lanvator.view.R.layout.fragment_selection_list2, null);
		gridView = (GridView) view.findViewById(R.id.gridview1);
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(adapter);
		return view;
	}

	public void setItems(List<IconEntry> items) {
		// Stores the list by reference and redraws; passing a new list also changes which icons
		// recycleBitmaps will free.
		this.items = items;
		adapter.notifyDataSetChanged();
	}

	public void selectPosition(int position) {
		// A position equal to or above the item count is dropped, e.g. with 5 items, position 5.
		if (position >= items.size())
			return;
		setSelectedPosition(position);
	}

	private void setSelectedPosition(int position) {
		this.selectedIndex = position;
		adapter.notifyDataSetChanged();
	}

	public void setItemSelectListener(ItemSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (checkMemberAccess(position)) {
			if (listener != null)
				listener.onSelected(parent, view, position, id);
			// Runs after the listener, so a listener reading selectedIndex still sees the previous
			// choice.
			setSelectedPosition(position);
		}
	}

	// items with sort order 1 are only open to members of level 1
	private boolean checkMemberAccess(int position) {
		boolean show = items.get(position).getSortOrder() == 1;
		// userType must be exactly 1. Every other level gets the prompt.
		if (show && UserSession.userType != 1) {
			// Uses the message-only dialog form, with DialogConfirmListener2 and
			// DialogDismissListener2 handling its two outcomes.
			StaticMessageDialog.show(getActivity(), getString(R.string.play_hint_open_member),
					new DialogConfirmListener2(this), new DialogDismissListener2(this));
			return false;
		}
		return true;
	}

	final void openPayOrLogin() {
		// Any userType from 0 upward opens PayActivity with the push-left animation; -1 or below
		// asks the user to log in or register first.
		if (UserSession.userType > -1) {
			Intent intent = new Intent(getActivity(), PayActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(com.lanvator.view.R.anim.push_left_in,
					com.lanvator.view.R.anim.push_left_out);
		} else
			StaticMessageDialog.show(getActivity(), null,
					getString(R.string.pay_would_join_member_must_be_login_first), getString(R.string.pay_to_login),
					getString(R.string.pay_to_register), new LoginRedirectListener(this),
					new RegisterDialogListener(this));
	}

	private void recycleBitmaps() {
		for (IconEntry entry : items) {
			// Only the icons of the list held at this moment are recycled; System.gc then asks the
			// runtime to collect.
			BitmapUtil2.recycle(entry.getIcon());
		}
		System.gc();
	}

	@Override
	public void onDestroy() {
		// Icons are recycled before super.onDestroy() runs.
		recycleBitmaps();
		super.onDestroy();
	}

}
