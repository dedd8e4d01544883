/*
 * Fragment that shows the frames of an AnimationManager as a draggable grid of thumbnails, ending
 * with a tile for adding a new shot, above preview and save buttons. setShotData must run before
 * the view is created, because loadShots reads the manager while building the grid. Taps tag the
 * item view with its position and frame serial, then hand it to the item click listener after a
 * short delay. Drags show a delete area, mirror swaps into the manager and check whether the drop
 * lands on the delete icon.
 */
package com.lanvator.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvator.cartoon.adapter.ShotListAdapter;
import com.lanvator.listener.ActionCallback;
import com.lanvator.listener.ItemClickListener;
import com.lanvator.task.AnimationManager;
import com.lanvator.view.R;
import com.lanvator.widgets.DragGridView;
import com.lanvator.widgets.ToastDialog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShotListFragment extends Fragment implements AdapterView.OnItemClickListener,
		DragGridView.OnDragingListener {

	ItemClickListener itemClickListener;
	private DragGridView gridView;
	AnimationManager shotManager;
	private BaseAdapter shotAdapter;
	private View deleteView;
	private ImageView deleteIcon;
	private View bottomBar;
	private View saveButton;
	private View previewButton;
	private ImageView closeButton;
	/**
	 * These soft references are not assigned in this class. CloseClickListener recycles the bitmap
	 * and sets both to null.
	 */
	SoftReference<Drawable> drawableCache;
	SoftReference<Bitmap> bitmapCache;
	/**
	 * One map per grid tile, with keys CONTENT (bitmap), TITLE and URL, handed to ShotListAdapter.
	 */
	private List<HashMap<String, Object>> shotItems = new ArrayList<HashMap<String, Object>>();
	ActionCallback saveListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_shot_list, null);

		gridView = (DragGridView) rootView.findViewById(R.id.gridview1);
		deleteView = rootView.findViewById(R.id.delete_view);
		deleteIcon = (ImageView) rootView.findViewById(R.id.delete_icon);
		bottomBar = rootView.findViewById(R.id.bottom_button_bar);
		previewButton = rootView.findViewById(R.id.btn_preview);
		saveButton = rootView.findViewById(R.id.btn_save);
		previewButton.setOnClickListener(new PreviewClickListener(this));
		saveButton.setOnClickListener(new SaveClickListener(this));
		// Filled before the adapter is built. The adapter receives this same list object, so later
		// reloads only need notifyDataSetChanged.
		loadShots();

		shotAdapter = new ShotListAdapter(getActivity(), shotItems);
		gridView.setAdapter(shotAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnDragingListener(this);
		// Passes 500 ms to the grid's drag-response setting.
		gridView.setDragResponseMS(500);

		return rootView;
	}

	public void setSaveListener(ActionCallback saveListener) {
		this.saveListener = saveListener;
	}

	private void loadShots() {
		try {
			// Cleared first so refresh rebuilds the list in place. If shotManager is null, the
			// next call throws, the catch absorbs it, and the grid is left empty, without even the
			// new-shot tile.
			this.shotItems.clear();
			for (int index = 0; index < shotManager.getFrames().size(); index++) {
				HashMap<String, Object> mapItem = new HashMap<String, Object>();
				Bitmap bitmap = shotManager.getFrame(index).getThumbnail();
				mapItem.put("CONTENT", bitmap);
				// The title is the shot label followed by the frame id, not the list position; for
				// example, frame id 3 gives the label plus 3.
				mapItem.put("TITLE", getString(R.string.shot)
						+ this.shotManager.getFrameId(index));
				mapItem.put("URL", this.shotManager.getFrame(index).getCameraImage());
				this.shotItems.add(mapItem);
			}

			// Trailing item used to add a new shot
			HashMap<String, Object> mapItem = new HashMap<String, Object>();
			// The new-shot tile has no URL key. Its position equals the frame count, which
			// onItemClick relies on to recognize it.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_shot_new_role);
			mapItem.put("CONTENT", bitmap);
			mapItem.put("TITLE", getString(R.string.shot_new));
			this.shotItems.add(mapItem);
		} catch (NullPointerException e) {
		} catch (Exception e) {

		}
	}

	public void refresh() {
		// Does nothing before onCreateView, since the adapter is created there and that call loads
		// the data itself.
		if (shotAdapter != null) {
			loadShots();
			shotAdapter.notifyDataSetChanged();
		}
	}

	public void setShotData(AnimationManager animationManager) {
		this.shotManager = animationManager;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setCloseButton(ImageView closeButton) {
		this.closeButton = closeButton;
		this.closeButton.setOnClickListener(new CloseClickListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		itemView.setTag(R.string.shot_position, position);
		// Positions below the frame count are real frames. The trailing new-shot tile gets the
		// next serial; for example, a max frame id of 5 gives 6.
		if (position < this.shotManager.getFrameCount()) {
			itemView.setTag(R.string.shot_serial,
					this.shotManager.getFrameId(position));
		} else {
			itemView.setTag(R.string.shot_serial,
					this.shotManager.getMaxFrameId() + 1);
		}
		if (itemClickListener != null) {
			// The listener runs 150 ms later through this thread's Handler, after the toast dialog
			// has been shown.
			ToastDialog.show(getActivity());
			new Handler().postDelayed(new ItemClickRunnable(this,itemView), 150);
		}
	}

	/**
	 * Compares screen coordinates with inclusive edges. An icon at (100, 200) sized 50 by 50
	 * accepts (150, 250) but not (151, 250), so x and y must be screen positions, not
	 * view-relative ones.
	 */
	private boolean isOverDeleteIcon(float x, float y) {
		int[] location = new int[2];
		deleteIcon.getLocationOnScreen(location);
		float left = location[0];
		float top = location[1];
		int width = deleteIcon.getWidth();
		int height = deleteIcon.getHeight();
		if (x >= left && x <= left + width && y >= top && y <= top + height) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onDragHover(int position) {
		// While a drag is in progress, the delete area replaces the bottom button bar; onDragDrop
		// swaps them back.
		this.deleteView.setVisibility(View.VISIBLE);
		this.bottomBar.setVisibility(View.GONE);
	}

	@Override
	public void onDragMove(float x, float y) {
		if (isOverDeleteIcon(x, y)) {
			deleteIcon.setImageResource(R.drawable.icon_shot_delete_over);
		} else {
			deleteIcon.setImageResource(R.drawable.icon_shot_delete_normal);
		}
	}

	@Override
	public void onItemSwap(int lastPosition, int currentPosition) {
		// Keeps the manager's frame order matching the grid after each swap.
		this.shotManager.moveFrame(lastPosition, currentPosition);
	}

	@Override
	public void onDragStart(int position) {
		// The frame at the dragged position is removed from the manager as soon as dragging
		// starts.
		this.shotManager.removeFrame(position);
	}

	@Override
	public void onDragDrop(float x, float y, int position) {
		if (isOverDeleteIcon(x, y)) {
			// Only a drop over the delete icon calls startDrag on the grid with that position.
			// Both cases restore the bottom bar.
			gridView.startDrag(position);
		}
		deleteView.setVisibility(View.GONE);
		bottomBar.setVisibility(View.VISIBLE);
	}
}
