/*
 * Binds the role choices for one roleSource into rows, reusing child views through a holder array
 * in each row tag. SimpleAdapter counts rows from data, while roleItems supplies the role id and
 * VIP flag at the same positions. The row at CreateRoleActivity.selectedIndices[roleSource] gets a
 * border. Each ImageView is tagged with a key built from roleSource and the role id. A
 * RoleImageTask then loads the part image off the main thread and sets it only if the view still
 * carries that key.
 */
package com.lanvator.cartoon.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvator.cartoon.lib.RoleDao;
import com.lanvator.cartoon.model.RoleItem;
import com.lanvator.imaging.SharedState;
import com.lanvator.view.CreateRoleActivity;
import com.lanvator.view.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleListAdapter extends SimpleAdapter {
	
	private SimpleAdapter.ViewBinder viewBinder;
	private int layoutResource;
	private Context context;
	private List<? extends Map<String, ?>> data;
	private String[] fromKeys;
	private int[] toIds;
	private LayoutInflater inflater;
	/**
	 * Indexes CreateRoleActivity.selectedIndices and forms part of every image key.
	 */
	private int roleSource;
	private List<RoleItem> roleItems;

	/**
	 * Weak references let the garbage collector clear a bitmap, so get() may return null.
	 */
	public HashMap<Integer, WeakReference<Bitmap>> imageCache;

	public RoleListAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to, int roleSource, List<RoleItem> roleItems) {
		super(context, data, resource, from, to);
		this.context = context;
		this.roleItems = roleItems;
		this.data = data;
		layoutResource = resource;
		this.fromKeys = from;
		this.toIds = to;
		this.roleSource = roleSource;

		imageCache = new HashMap<Integer, WeakReference<Bitmap>>();

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}


	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v;
		if (convertView == null) {
			v = inflater.inflate(resource, parent, false);

			final int[] to = toIds;
			final int count = to.length;
			final View[] holder = new View[count];

			for (int i = 0; i < count; i++) {
				holder[i] = v.findViewById(to[i]);
			}
			v.setTag(holder);
		} else {
			v = convertView;
		}
		bindView(position, v);

		// The VIP badge is looked up on each call rather than through the holder; only a vipFlag
		// of 1 shows it.
		ImageView itemImage = (ImageView) v.findViewById(R.id.img_vip);
		if (roleItems.get(position).getVipFlag() == 1) {
			itemImage.setVisibility(View.VISIBLE);

		} else {
			itemImage.setVisibility(View.GONE);
		}
		return v;
	}

	@Override
	public int getCount() {
		// SimpleAdapter counts the data list, so roleItems must have at least as many entries for
		// the position reads below.
		return super.getCount();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@SuppressLint("NewApi")
	private void bindView(int position, View view) {
		final Map dataSet = data.get(position);
		if (dataSet == null) {
			return;
		}

		final ViewBinder binder = viewBinder;
		final View[] holder = (View[]) view.getTag();
		final String[] from = fromKeys;
		final int[] to = toIds;
		final int count = to.length;

		for (int i = 0; i < count; i++) {
			final View v = holder[i];
			if (v != null) {
				final Object data = dataSet.get(from[i]);
				String text = data == null ? "" : data.toString();// 将数据转为String
				if (text == null) {
					text = "";
				}
				boolean bound = false;
				if (binder != null) {
					bound = binder.setViewValue(v, data, text);
				}
				if (!bound) { // 如果不需要委托binder来设置显示值
					if (v instanceof LinearLayout) {
						// For example, with selectedIndices[roleSource] equal to 3, row 3 gets
						// border_line and all other rows go white.
						if (position == CreateRoleActivity.selectedIndices[roleSource]) {
							v.setBackgroundResource(R.drawable.border_line);
						} else {
							v.setBackgroundResource(R.color.white);
						}
					} else if (v instanceof TextView) { // 若为TextView
						setViewText((TextView) v, text); // 直接将值设置给TextView
					} else if (v instanceof ImageView) {// 若为ImageView
						// For roleSource 2 and role id 15 the key is "roleSource:2,Id:15". Tagging
						// the view lets a finished task check that the view still shows this role.
						String cacheKey = "roleSource:"+roleSource+",Id:"
								+ roleItems.get(position).getRoleId();
						v.setTag(cacheKey);
						WeakReference<Bitmap> weakB = imageCache.get(cacheKey);
						// A found reference sets its bitmap (null if it was cleared), and continue
						// skips starting a load.
						if (weakB != null) {
							((ImageView) v).setImageBitmap(weakB.get());
							continue;

						}
						(new RoleImageTask((ImageView) v, roleItems.get(position)
								.getRoleId())).execute();
					} else {
						throw new IllegalStateException(
								v.getClass().getName()
										+ " is not a view that can be bounds by this SimpleAdapter");
					}
				}
			}
		}
	}

	/**
	 * Loads one role's part image in doInBackground and shows it in onPostExecute on the main
	 * thread.
	 */
	class RoleImageTask extends AsyncTask<Void, Integer, Bitmap> {
		private ImageView imageView;
		String cacheKey;
		private int roleId;

		public RoleImageTask(ImageView imageView,final int roleId) {
			super();
			this.imageView = imageView;
			this.roleId = roleId;
			// Same key format that bindView puts in the view tag, so showImage can match the two.
			cacheKey = "roleSource:"+roleSource+",Id:"+roleId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return loadImage(params);
		}

		protected Bitmap loadImage(Void... params) {
			Bitmap image = null;
			// SharedState.roleSex is read on the background thread at load time, not when the task is
			// created.
			image = RoleDao.loadPartImage(roleSource, roleId,
					SharedState.roleSex);
			return image;

		}

		@Override
		protected void onPostExecute(Bitmap image) {
			showImage(image);
		}

		protected void showImage(Bitmap image) {

			if (image != null) {

				WeakReference<Bitmap> weakImage = new WeakReference<Bitmap>(
						image);
				if (image != null && image.isRecycled()) {
					image.recycle();
					image = null;
				}
				imageCache.put(roleId, weakImage);

				// A recycled view rebound to another role carries a different tag, so this result
				// is not shown there.
				if (cacheKey.equals(imageView.getTag())) {
					imageView.setImageBitmap(weakImage.get());
				}
			} else if (cacheKey.equals(imageView.getTag())) {
				imageView.setImageBitmap(null);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			updateProgress(values);
		}

		protected void updateProgress(Integer... values) {
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return createViewFromResource(position, convertView, parent,
				layoutResource);
	}

}
