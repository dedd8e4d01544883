/*
 * Hosts a grid of IconEntry items whose inner images are loaded in the background and held only
 * through weak references, so their memory can be reclaimed and later reloaded. Clicks pass the
 * members-only check first: allowed clicks reach the listener and move the highlight, and blocked
 * ones open a prompt whose proceed button leads to openPayPage. The highlight is confined to items
 * between the first and the last.
 */
package com.lanvator.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanvator.database.RoleDao;
import com.lanvator.model.IconEntry;
import com.lanvator.listener.ItemSelectListener;
import com.lanvator.imaging.UserSession;
import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeakCacheGridFragment extends Fragment implements AdapterView.OnItemClickListener 
{
	GridView gridView;
	LayoutInflater inflater;

	List<IconEntry> items = new ArrayList<IconEntry>();
	/**
	 * Maps the decimal item id to a weak reference to its loaded bitmap; ImageLoadTask writes it
	 * in onPostExecute and the adapter reads it in getView, both on the main thread.
	 */
	Map<String, WeakReference<Bitmap>> imageCache = 
			new HashMap<String, WeakReference<Bitmap>>();
	/**
	 * Starts at 1 because setSelectedPosition never moves the highlight onto the first item.
	 */
	int selectedPosition = 1;
	
	// 使用弱引用方式cache的Adapter
	private BaseAdapter adapter = new WeakCacheGridAdapter(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.fragment_selection_list2, null);
		gridView = (GridView) v.findViewById(R.id.gridview1);
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(adapter);
		return v;
	}
	
	private ItemSelectListener listener;
	
	public void setListener(ItemSelectListener listener)
	{
		this.listener = listener;
	}

	public void setItems(List<IconEntry> items)
	{
		this.items = items;
		if (adapter != null) adapter.notifyDataSetChanged();
	}
	
	/**
	 * An index at or past the item count is ignored; setSelectedPosition then also refuses the
	 * first and last rows.
	 */
	public void selectItem(int index)
	{
		if (index < this.items.size()) 
		{
			this.setSelectedPosition(index);
		}
	}
	
	private void setSelectedPosition(int selectedPosition)
	{
		// Only strictly inner rows are accepted, e.g. positions 1 to 4 with 6 items; otherwise the
		// old highlight stays, but the grid is still redrawn.
		if (selectedPosition > 0 && selectedPosition < items.size() - 1) 
		{
			this.selectedPosition = selectedPosition;
		}
		
		if (adapter != null) adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Clicks on the first or last row that pass the check still reach the listener, even
		// though the highlight does not move.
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
		// sortOrder 1 marks a members-only item, and only userType 1 passes. position must be
		// inside items.
		if (items.get(position).getSortOrder() == 1
			&& UserSession.userType != 1) 
		{
			StaticMessageDialog.show(getActivity(),
					null, 
					getString(R.string.play_hint_open_member),
					getString(R.string.play_btn_open_member),
					getString(R.string.commom_refuse),
					new PayGridProceedListener(this),
					new PayGridCancelListener(this));
			return false;
		}
		
		return true;
	}
	
	/**
	 * Package-private so PayGridProceedListener can call it; a userType at or below -1 leads to
	 * the login-or-register dialog, and any other value opens PayActivity with a slide-left
	 * transition.
	 */
	final void openPayPage()
	{
		if(UserSession.userType <= -1) { // 如果未登录
			StaticMessageDialog.show(getActivity(), 
					null, 
					getString(R.string.pay_would_join_member_must_be_login_first),
					getString(R.string.pay_to_login), 
					getString(R.string.pay_to_register),
					new PayGridLoginListener(this),
					new PayGridRegisterListener(this)
				);
		} else { // 若已经登录
			Intent intent = new Intent(getActivity(), PayActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in,  R.anim.push_left_out);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Loads one role image in doInBackground, then, in onPostExecute on the main thread, caches it
	 * and sets it on the ImageView it was created with. Its position field holds the item id
	 * passed by the adapter, so the load and the cache key both use the id.
	 */
	class ImageLoadTask extends AsyncTask<Object, Object, Object> {

		private ImageView imageView;
		private int position;
		
		public ImageLoadTask(ImageView imageView, int position) {
			super();
			this.imageView = imageView;
			this.position = position;
		}

		@Override
		protected Object doInBackground(Object... args) {
			return loadBitmap(args);
		}

		@Override
		protected void onPostExecute(Object result) {
			showBitmap((Bitmap)result);
		}

		protected Bitmap loadBitmap(Object... args) {
			Bitmap thumbBitmap = null;
			try {
				// An OutOfMemoryError while loading is swallowed and yields null, which showBitmap
				// treats as no image, leaving the cell and the cache unchanged.
				thumbBitmap= RoleDao.loadRoleImageScaled(position, 2);
			} catch (OutOfMemoryError e) {
			}
			
			return thumbBitmap;
		}

		protected void showBitmap(final Bitmap result) {
			if (result != null) {
				// Once set on the ImageView, the bitmap stays strongly reachable through the
				// view's drawable, so the weak entry keeps resolving while the cell shows it.
				WeakReference<Bitmap> imageRef = new WeakReference<Bitmap>(result);
				imageCache.put(position + "", imageRef);
				imageView.setImageBitmap(imageRef.get());
			}
			
			super.onPostExecute(result);
		}
	}
}
