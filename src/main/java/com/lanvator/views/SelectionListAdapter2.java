/*
 * Grid adapter over the owner fragment's items. Each cell shows the item's icon and name, plus a
 * badge when sortOrder is 1. The selected position gets yellow highlights, and the first row gets
 * extra vertical padding. Icons are loaded on demand and cached on the item.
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

class SelectionListAdapter2 extends BaseAdapter {

	final ThumbnailGridFragment owner;

	SelectionListAdapter2(ThumbnailGridFragment owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.items.size();
	}

	@Override
	public Object getItem(int arg) {
		// Cells read owner.items directly, so getItem and getItemId carry no data.
		return null;
	}

	@Override
	public long getItemId(int arg) {
		return 0;
	}

	@Override
	public View getView(int position, View layout, ViewGroup arg2) {
		// A fresh layout is inflated on every call, so highlight and visibility settings from
		// another position never carry over.
		layout = owner.inflater.inflate(R.layout.selection_list_item2, null);
		ImageView iconView = (ImageView) layout.findViewById(R.id.imageview1);
		ImageView borderView = (ImageView) layout.findViewById(R.id.img_border);
		ImageView titleView = (ImageView) layout
				.findViewById(R.id.img_border_top);
		ImageView vipView = (ImageView) layout.findViewById(R.id.imageview2);
		TextView textView = (TextView) layout.findViewById(R.id.textview1);
		Bitmap bmp = owner.items.get(position).getIcon();
		// A missing or recycled bitmap is reloaded by item id and stored back, so later calls
		// reuse it.
		if (bmp == null || bmp.isRecycled()) {
			bmp = SceneDao.loadSceneImageScaled(owner.items.get(position)
					.getId(), 0, 2);
			owner.items.get(position).setIcon(bmp);
		}
		iconView.setImageBitmap(owner.items.get(position).getIcon());
		// In any listMode other than 0, the first cell's image is centered inside.
		if (owner.listMode != 0 && position == 0) {
			iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		textView.setText(owner.items.get(position).getName());
		if (owner.items.get(position).getSortOrder() == 1) {
			vipView.setVisibility(View.VISIBLE);
		} else {
			vipView.setVisibility(View.GONE);
		}
		if (position == owner.selectedIndex) {
			borderView.setBackgroundResource(R.drawable.border_yellow);
			titleView.setImageResource(R.drawable.bg_yellow);
			textView.setBackgroundResource(R.drawable.bg_yellow);
		}
		// Positions below the column count form the first row; at density 2.0 they get 20 px top
		// and bottom padding.
		if (position < owner.gridView.getNumColumns()) {
			DisplayMetrics dm = new DisplayMetrics();
			owner.getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			float density = dm.density;
			int temp = (int) (10 * density);
			layout.setPadding(0, temp, 0, temp);
		}
		return layout;
	}
}
