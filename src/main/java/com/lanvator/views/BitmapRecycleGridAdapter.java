/*
 * Builds each cell of the fragment's icon grid, reading the items list, selectedPosition and
 * gridView directly through the package-private fragment reference. If an item's icon is missing
 * or recycled, the adapter loads a scaled scene image by the item's id and stores it back on the
 * item before showing it. Each cell shows the item name, a badge when sortOrder is 1, and a
 * highlight when it is the selected position.
 */
package com.lanvator.views;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvator.database.SceneDao;
import com.lanvator.view.R;

class BitmapRecycleGridAdapter extends BaseAdapter 
{
	final BitmapRecycleGridFragment fragment;
	
	BitmapRecycleGridAdapter(BitmapRecycleGridFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A fresh row is inflated on every call and convertView is not reused, so the one-sided
		// settings below (scale type, highlight, padding) never carry over from another position
		// and need no else branch.
		View v = fragment.inflater.inflate(R.layout.selection_list_item2, null);
		ImageView imageView = (ImageView) v.findViewById(R.id.imageview1);
		ImageView imgBorder = (ImageView) v.findViewById(R.id.img_border);
		ImageView imgBorderTop = (ImageView) v.findViewById(R.id.img_border_top);
		ImageView imageView2 = (ImageView) v.findViewById(R.id.imageview2);
		TextView textView = (TextView) v.findViewById(R.id.textview1);
		
		Bitmap bitmap = fragment.items.get(position).getIcon();
		if (bitmap == null || bitmap.isRecycled()) 
		{
			// The reloaded bitmap is written back to the item, so later calls reuse it until it is
			// recycled again.
			bitmap = SceneDao.loadSceneImageScaled(fragment.items.get(position).getId(), 
					3, 2);
			fragment.items.get(position).setIcon(bitmap);
		}
		
		imageView.setImageBitmap(fragment.items.get(position).getIcon());
		textView.setText(fragment.items.get(position).getName());
		// 会员标志
		if (fragment.items.get(position).getSortOrder() == 1) 
		{
			imageView2.setVisibility(View.VISIBLE);
		} 
		else 
		{
			imageView2.setVisibility(View.GONE);
		}
		// 第一个使用 CENTER_INSIDE
		if (position == 0) 
		{
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		if (position == this.fragment.selectedPosition) 
		{
			imgBorder.setBackgroundResource(R.drawable.border_yellow);
			imgBorderTop.setImageResource(R.drawable.bg_yellow);
			textView.setBackgroundResource(R.drawable.bg_yellow);
		}
		
		// Positions below the column count form the first row and get 10 dp of top and bottom
		// padding; at density 2.0 that is 20 px, and the int cast truncates, so 1.5 gives 15.
		if (position < fragment.gridView.getNumColumns())
		{
			DisplayMetrics metrics = new DisplayMetrics();
			fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int padding = (int) (metrics.density * 10);
			v.setPadding(0, padding, 0, padding);
		}
		
		return v;
	}

	/**
	 * Every row reports id 0, so the id handed to onItemClick is always 0 and listeners must rely
	 * on position.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public int getCount() {
		return fragment.items.size();
	}
}
