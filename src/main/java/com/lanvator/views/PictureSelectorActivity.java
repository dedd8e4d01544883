/*
 * Lets the user pick one picture in two levels shown in a single grid. initViews loads the folder
 * list from ImageBucketLoader. A tap on a folder replaces the list with that folder's pictures,
 * and a tap on a picture returns its path to the caller and closes the screen. The inBucket flag
 * decides what a tap, the back button and the adapter's caption visibility mean, so it is set
 * before show() refreshes the grid. items is replaced whole and never edited, and the adapter
 * always reads the current list.
 */
package com.lanvator.views;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvator.model.CatalogItem;
import com.lanvator.view.NavigateActivity;
import com.lanvator.view.R;
import com.lanvator.widgets.ImageBucketLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片: the picture folders of the media store, then the pictures of the folder tapped. The
 * picture tapped is answered with result 1 and its path in the extra "path".
 */
public class PictureSelectorActivity extends NavigateActivity implements AdapterView.OnItemClickListener {

	private ImageBucketLoader loader;
	/**
	 * Starts empty, so the adapter reports zero cells until the first load replaces this list in
	 * show().
	 */
	private List<CatalogItem> items = new ArrayList<CatalogItem>();
	private PictureAdapter adapter;
	private TextView statusView;
	/* true while the pictures of one folder are shown */
	private boolean inBucket = false;

	@Override
	public void onSetupContent() {
		setContentView(R.layout.activity_picture_selector);
	}

	@Override
	public void initViews() {
		super.initViews();
		statusView = (TextView) findViewById(R.id.txt_status);
		GridView gridView = (GridView) findViewById(R.id.gridview1);
		adapter = new PictureAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		loader = new ImageBucketLoader(this);
		// Must come after adapter and statusView are assigned, because show() uses both.
		showBuckets();
	}

	@Override
	public void setupNavigationBar() {
		super.setupNavigationBar();
		setNavigationTitle(getString(R.string.picture_selector_title));
	}

	private void showBuckets() {
		inBucket = false;
		show(loader.loadBuckets());
	}

	private void show(List<CatalogItem> list) {
		items = list;
		// An empty list, such as an empty folder or no pictures at all, shows the status text
		// instead of a blank grid.
		statusView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!inBucket) {
			// The folder name is read before show() replaces items; after that, the same position
			// would index the picture list instead.
			String name = items.get(position).getSubtitle();
			inBucket = true;
			show(loader.loadBucket(position));
			setNavigationTitle(name);
		} else {
			Intent data = new Intent();
			data.putExtra("path", items.get(position).getPath());
			// The caller receives result code 1, not RESULT_OK (-1).
			setResult(1, data);
			finish();
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
		}
	}

	/** Back from a folder shows the folders again. */
	@Override
	public void onNavigateBack(View view) {
		// Inside a folder, back reloads the folder list and restores the title instead of leaving
		// the screen.
		if (inBucket) {
			showBuckets();
			setNavigationTitle(getString(R.string.picture_selector_title));
		} else {
			super.onNavigateBack(view);
		}
	}

	private class PictureAdapter extends BaseAdapter {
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
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_picture, parent, false);
			}
			CatalogItem item = items.get(position);
			((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(item.getIcon());
			TextView text = (TextView) convertView.findViewById(R.id.text);
			text.setText(item.getSubtitle());
			// Captions show only at folder level; picture cells hide their text.
			text.setVisibility(inBucket ? View.GONE : View.VISIBLE);
			return convertView;
		}
	}
}
