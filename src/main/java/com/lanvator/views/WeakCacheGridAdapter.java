/*
 * Builds each cell of WeakCacheGridFragment's grid. The first and last items show the icon carried
 * by the item. Every item in between is looked up in the fragment's imageCache by its id; on a
 * miss, an ImageLoadTask loads the image off the main thread and fills both the cache and the
 * cell's ImageView. The badge depends on sortOrder, the highlight on selectedPosition, and the
 * first row gets extra padding.
 */
package com.lanvator.views;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvator.view.R;

import java.lang.ref.WeakReference;

class WeakCacheGridAdapter extends BaseAdapter
{

	final WeakCacheGridFragment fragment;
	
	WeakCacheGridAdapter(WeakCacheGridFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = fragment.inflater.inflate(R.layout.selection_list_item2, null);
		ImageView imageView = (ImageView) v.findViewById(R.id.imageview1);
		ImageView imgBorder = (ImageView) v.findViewById(R.id.img_border);
		ImageView imgBorderTop = (ImageView) v.findViewById(R.id.img_border_top);
		ImageView imageView2 = (ImageView) v.findViewById(R.id.imageview2);
		TextView textView = (TextView) v.findViewById(R.id.textview1);
		
		// 首尾两项直接使用条目自带的图片，其余异步加载并缓存
		if (position > 0 && position < fragment.items.size() - 1) 
		{
			// Reached only for inner positions: with 5 items, positions 1 to 3 use the cache, and
			// with fewer than 3 items no position does.
			int id = fragment.items.get(position).getId();
			// Keys are the decimal form of the item id, e.g. id 17 gives "17", matching the key
			// ImageLoadTask writes.
			WeakReference<Bitmap> bitmapRef = fragment.imageCache.get(id + "");
			// A hit needs an entry whose bitmap has not been collected or recycled; any failed
			// check counts as a miss and starts a reload.
			if (bitmapRef != null && bitmapRef.get() != null && !bitmapRef.get().isRecycled())
			{
				imageView.setImageBitmap(bitmapRef.get());
			}
			else
			{
				// The task receives the item id as its position argument and this freshly inflated
				// ImageView, which it fills when loading finishes.
				fragment.new ImageLoadTask(imageView, id).execute();				
			}						
		} 
		else 
		{
			imageView.setImageBitmap(fragment.items.get(position).getIcon());
		}
		
		textView.setText(fragment.items.get(position).getName());
		// 第一个使用 CENTER_INSIDE，最后一个使用FIT_CENTER
		if (position == 0) 
		{
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			
		} 
		else if (position == fragment.items.size() - 1) 
		{
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		
		// 会员标志
		if (fragment.items.get(position).getSortOrder() == 1) 
		{
			imageView2.setVisibility(View.VISIBLE);
		} 
		else 
		{
			imageView2.setVisibility(View.GONE);
		}
		
		if (position == fragment.selectedPosition) 
		{
			imgBorder.setBackgroundResource(R.drawable.border_yellow);
			imgBorderTop.setImageResource(R.drawable.bg_yellow);
			textView.setBackgroundResource(R.drawable.bg_yellow);
		}
		
		// First-row cells get 10 dp of top and bottom padding, e.g. 20 px at density 2.0,
		// truncated by the int cast.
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
	 * Every row reports id 0, so onItemClick always receives id 0 and listeners must use position.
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
