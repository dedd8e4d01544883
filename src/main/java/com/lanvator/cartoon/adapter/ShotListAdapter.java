/*
 * Backs a draggable grid of shots held as maps with CONTENT (Bitmap), URL and TITLE keys. getView
 * shows the stored bitmap or starts an ImageLoadTask that fetches it from the URL. The drag grid
 * calls setHiddenPosition to hide the dragged cell, swapItems to move an item and setDragPosition
 * to remove one. Only setHiddenPosition and setDragPosition call notifyDataSetChanged.
 */
package com.lanvator.cartoon.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.view.R;
import com.lanvator.widgets.DragGridAdapter;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ShotListAdapter extends BaseAdapter implements DragGridAdapter {

	private Resources resources;
	private List<HashMap<String, Object>> items;
	private LayoutInflater inflater;
	/**
	 * -1 hides no cell; setHiddenPosition changes it.
	 */
	private int selectedPosition = -1;

	public ShotListAdapter(Context Context, List<HashMap<String, Object>> items) {
		this.items = items;
		inflater = LayoutInflater.from(Context);
		resources = Context.getResources();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so an INVISIBLE cell
		// never carries over to another position.
		convertView = inflater.inflate(R.layout.shot_list_item, null);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imageview1);
		TextView textView = (TextView) convertView.findViewById(R.id.textview1);
		Bitmap image = ((Bitmap) items.get(position).get("CONTENT"));
		imageView.setImageBitmap(image);
		// The fetched bitmap is set only on the view, not stored in the map, so the row loads
		// again on each getView while CONTENT stays null.
		if (image == null) {

			String url = ((String) items.get(position).get("URL"));
			new ImageLoadTask(url, imageView).execute();
		}
		textView.setText(((CharSequence) items.get(position).get("TITLE")));
		if (position == selectedPosition) {
			convertView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public void swapItems(int startPosition, int endPosition) {
		// Moves one item by adjacent swaps. For example, [A,B,C,D] from 0 to 2 becomes [B,A,C,D],
		// then [B,C,A,D], and the final set writes A where it already is. Equal positions change
		// nothing.
		HashMap<String, Object> endItem = items.get(startPosition);
		if (startPosition < endPosition) {
			for (int i = startPosition; i < endPosition; ++i) {
				Collections.swap(items, i, i + 1);
			}
		} else if (startPosition > endPosition) {
			for (int i = startPosition; i > endPosition; --i) {
				Collections.swap(items, i, i - 1);
			}
		}
		items.set(endPosition, endItem);

	}

	public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {

		private String url;
		private ImageView imageView;

		public ImageLoadTask(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return loadBitmap(params);
		}

		protected Bitmap loadBitmap(String... params) {
			Bitmap bitmap = null;
			// Uses the url given to the constructor; on IOException the bitmap stays null and the
			// view is cleared.
			String nativeUrl = CartoonApi.buildCompleteFileNameUrl(url);
			try {
				bitmap = CartoonApi.fetchBitmap(nativeUrl);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showBitmap(result);
		}

		protected void showBitmap(Bitmap result) {
			imageView.setImageBitmap(result);
			super.onPostExecute(result);
		}

	}

	@Override
	public void setHiddenPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();

	}

	@Override
	public void setDragPosition(int position) {
		items.remove(position);
		notifyDataSetChanged();
	}
}
