/*
 * Hosts a grid of IconEntry items, tracks which one is highlighted, and gates members-only items
 * behind a membership prompt. A click first passes checkMemberAccess, and only then is the
 * external listener told and the highlight moved. A blocked click shows a dialog whose proceed
 * button calls openPayPage. That method offers login or registration or opens PayActivity,
 * depending on UserSession.userType.
 */
package com.lanvator.views;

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

import com.lanvator.model.IconEntry;
import com.lanvator.listener.ItemSelectListener;
import com.lanvator.imaging.BitmapUtil2;
import com.lanvator.imaging.UserSession;
import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Icons live on the items themselves and are recycled when onDestroy() runs. The adapter reloads any icon
 * it finds recycled.
 */
public class BitmapRecycleGridFragment extends Fragment implements AdapterView.OnItemClickListener 
{
	GridView gridView;
	protected LayoutInflater inflater;

	/**
	 * Shared with the adapter, which reads it directly; setItems replaces the reference with the
	 * caller's list.
	 */
	List<IconEntry> items = new ArrayList<IconEntry>();
	private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * Row index drawn with the highlight; starts at the first item.
	 */
	int selectedPosition = 0;
	private BaseAdapter adapter = new BitmapRecycleGridAdapter(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Kept for the adapter, which inflates every cell with it, so the grid can only render
		// after onCreateView has run.
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.fragment_selection_list2, null);
		gridView = (GridView) v.findViewById(R.id.gridview1);
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(adapter);
		return v;
	}

	public void setItems(List<IconEntry> items)
	{
		this.items = items;
		adapter.notifyDataSetChanged();
	}
	
	private ItemSelectListener listener;
	
	public void setListener(ItemSelectListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Only the upper bound is checked: an index at or past the item count is ignored, e.g. 5 when
	 * there are five items.
	 */
	public void selectItem(int index)
	{
		if (index < this.items.size()) 
		{
			this.setSelectedPosition(index);
		}
	}
	
	/**
	 * Redraws the whole grid so the old highlight disappears and the new one appears.
	 */
	private void setSelectedPosition(int selectedPosition)
	{
		this.selectedPosition = selectedPosition;
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// A members-only item the user may not open leaves both the listener and the highlight
		// untouched.
		if (checkMemberAccess(position)) 
		{
			if (listener != null) 
			{
				listener.onSelected(adapterView, view, position, id);
			}
			
			setSelectedPosition(position);
		}
	}
	
	/**
	 * 检查会员权限
	 * @return true: 有访问权限, false:无访问权限
	 */
	private boolean checkMemberAccess(int position)
	{
		if (items.get(position).getSortOrder() == 1
			&& UserSession.userType != 1) 
		{
			StaticMessageDialog.show(getActivity(),
					null, 
					getString(R.string.play_hint_open_member),
					getString(R.string.play_btn_open_member),
					getString(R.string.commom_refuse),
					new PayRecycleProceedListener(this),
					new PayRecycleCancelListener(this));
			return false;
		}
		
		return true;
	}
	
	/**
	 * Package-private so the proceed listener can call it after dismissing its dialog; users
	 * treated as not logged in get a second dialog whose buttons lead to login or registration,
	 * others go straight to PayActivity with a slide-left transition.
	 */
	final void openPayPage()
	{
		if(UserSession.userType <= -1) { // 如果未登录
			StaticMessageDialog.show(getActivity(), 
					null, 
					getString(R.string.pay_would_join_member_must_be_login_first),
					getString(R.string.pay_to_login), 
					getString(R.string.pay_to_register),
					new PayRecycleLoginListener(this),
					new RegisterClickListener3(this)
				);
		} else { // 若已经登录
			Intent intent = new Intent(getActivity(), PayActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in,  R.anim.push_left_out);
		}
	}
	
	/**
	 * Recycles every icon except the first item's, then requests a garbage collection; if the grid
	 * draws again, the adapter's isRecycled check reloads the affected icons.
	 */
	private void recycleBitmaps() {
		for (int i=0; i<items.size(); i++)
		{
			if (i != 0) {
				Bitmap bitmap = items.get(i).getIcon();
				BitmapUtil2.recycle(bitmap);
			}
		}
		System.gc();
	}
	
	@Override
	public void onDestroy() {
		recycleBitmaps();
		super.onDestroy();
	}
}
