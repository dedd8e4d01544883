/*
 * Adapter for the selection grid, built from the owning fragment's items list. Each call inflates
 * a new cell. If the item's icon is missing or recycled, the scene image is loaded through
 * SceneDao and stored back on the item. The cell then gets the image and the name, and a corner
 * mark for sort order 1. The fragment's selected index is highlighted in yellow, and cells in the
 * first row get padding.
 */
package com.lanvator.views;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvator.database.SceneDao;
import com.lanvator.view.R;

class SelectionListAdapter extends BaseAdapter {
	final SelectionGridFragment owner;

	SelectionListAdapter(SelectionGridFragment selectionGridFragment) {
		super();
		owner = selectionGridFragment;
	}

	@Override
	public int getCount() {
		return owner.items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each call builds a new cell.
		View v = owner.inflater.inflate(R.layout.selection_list_item2, null);
		ImageView particleImage = (ImageView) v
				.findViewById(R.id.imageview1);
		ImageView borderView = (ImageView) v
				.findViewById(R.id.img_border);
		ImageView borderViewTop = (ImageView) v
				.findViewById(R.id.img_border_top);
		ImageView borderViewCorner = (ImageView) v
				.findViewById(R.id.imageview2);
		TextView particleText = (TextView) v.findViewById(R.id.textview1);
		Bitmap bitmap = owner.items.get(position).getIcon();
		// A recycled bitmap can no longer be drawn, so it is reloaded like a missing one and
		// cached on the item for later calls.
		if(bitmap!=null){
			if(bitmap.isRecycled()){
				
				bitmap = SceneDao.loadSceneImageScaled(owner.items.get(position).getId(), 2, 2);
				owner.items.get(position).setIcon(bitmap);
			}
		}
		else{
			bitmap = SceneDao.loadSceneImageScaled(owner.items.get(position).getId(), 2, 2);
			owner.items.get(position).setIcon(bitmap);
		}
		particleImage.setImageBitmap(owner.items.get(position).getIcon());
		particleText.setText(owner.items.get(position).getName());
		// Every cell except the first gets an opaque black image background.
		if(position>0){
			particleImage.setBackgroundColor(Color.argb(255, 0, 0, 0));
		}
		if (owner.items.get(position).getSortOrder() == 1) {
			borderViewCorner.setVisibility(View.VISIBLE);
		} else {
			borderViewCorner.setVisibility(View.GONE);
		}
		if (position == owner.selectedIndex) {
			// highlight the selected item
			borderView.setBackgroundResource(R.drawable.border_yellow);
			borderViewTop.setImageResource(R.drawable.bg_yellow);
			particleText.setBackgroundResource(R.drawable.bg_yellow);
		}
		// Cells in the first row get 10 dp above and below; at a density of 2.0 that is (int)(2.0
		// * 10) = 20 pixels.
		if (position < owner.gridView.getNumColumns()) {
			DisplayMetrics metrics = new DisplayMetrics();
			owner.getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);

			int paddingDP = 10;
			final int density = (int) (metrics.density * paddingDP);
			v.setPadding(0, density, 0, density);
		}
		return v;

	}
}
