/*
 * Builds the rows of an animation list. Each row's views are looked up once and kept as an array
 * in the row's tag, then bound from the data map at the row's position. Binding attaches click
 * listeners, shows the vote state read from the image cache, and sets preview images from cached
 * bytes or loads them in the background. getCount follows the items list while binding reads the
 * data list, so both are indexed by the same row position. openViewer starts the viewer activity
 * with one item's fields as extras.
 */
package com.lanvator.cartoon.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lanvator.cartoon.cache.ImageCache;
import com.lanvator.cartoon.imageload.ImageLoadTask;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.Animation2;
import com.lanvator.imaging.Config;
import com.lanvator.listener.VarargsCallback;
import com.lanvator.task.TaskRunner;
import com.lanvator.view.R;
import com.lanvator.view.SharePopupWindow;
import com.lanvator.views.ViewerWithCommentFragmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartoonAdapter extends SimpleAdapter {

	VarargsCallback listener;
	private SimpleAdapter.ViewBinder viewBinder;
	public static String SHARE_APP_ID="YOUR_SHARE_APP_ID";
	public static String DEFAULT_ID="0";
	public static String LABEL_TEXT="电话";
	public static String LABEL_TEXT_ENCODED="%E7%94%B5%E8%AF%9D";// UTF-8

	private int layoutResId;
	private LayoutInflater inflater;

	private String[] fromKeys;
	private int[] toIds;

	Context context;
	List<? extends Map<String, Object>> data;
	private final String cameraPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";

	/**
	 * The base adapter gets the same data, layout and mappings, but getView builds every row
	 * through createRowView. resultHandler is already set when the task runner is created, because
	 * field initializers run after super() and before the rest of this body.
	 */
	public CartoonAdapter(Context context,
			List<? extends Map<String, Object>> data, int layoutResId,
			String[] from, int[] to, List<Animation2> items) {
		super(context, data, layoutResId, from, to);
		// ShareSDK初始化
		ShareSDK.initSDK(context);
		this.animationList = new TaskRunner(this.resultHandler);
		cache = ImageCache.getInstance(context, Config.cacheName);
		this.context = context;
		this.data = data;
		this.layoutResId = layoutResId;
		fromKeys = from;
		toIds = to;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.giveManager = new SharePopupWindow(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createRowView(position, convertView, parent, this.layoutResId);
	}

	int[] location = new int[2];
	Map<Integer, TextView> giveNumViews = new HashMap<Integer, TextView>();
	Map<Integer, ImageView> giveImageViews = new HashMap<Integer, ImageView>();

	android.os.Handler handler = new android.os.Handler();

	/**
	 * A null observer is dropped here instead of reaching the base class's unregister, which
	 * rejects null.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
	List<Animation2> items;

	/**
	 * Inflation happens only for a new row; a recycled convertView keeps its holder array, and
	 * bindRow then rebinds every view in it for the new position.
	 */
	private View createRowView(int position, View convertView,
			ViewGroup parent, int layoutResId) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, parent, false);
			// holder[i] belongs to toIds[i] and fromKeys[i]; an id missing from the layout leaves
			// a null slot, which bindRow skips.
			final int from[] = toIds;
			int N = from.length;
			// cache the views of this layout
			final View[] holder = new View[N];
			for (int i = 0; i < N; i++) {
				holder[i] = convertView.findViewById(from[i]);
			}
			convertView.setTag(holder);
		}
		bindRow(position, convertView);
		TextView authorName = (TextView) convertView
				.findViewById(R.id.play_item_txt_author);
		// The author text is HTML-escaped before it is wrapped in <u>, so a name like "A&B"
		// becomes "<u>A&amp;B</u>" and shows as an underlined A&B rather than being read as
		// markup.
		String text = authorName.getText().toString();
		text = "<u>" + TextUtils.htmlEncode(text) + "</u>";
		authorName.setText(Html.fromHtml(text));
		return convertView;
	}

	/**
	 * The row count comes from items, not from data.
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	TaskRunner animationList;
	static int counter;
	ImageCache cache;
	private final Handler resultHandler = new ItemScoreHandler(this);

	/**
	 * Each cached view gets the value stored under its matching from key, and the first matching
	 * branch below handles it. A binder that returns true skips all of the built-in handling for
	 * that view.
	 */
	private void bindRow(int position, View row) {

		if (data.size() == 0) {
			return;
		}

		// Because getCount uses items, data must hold at least as many entries as items, or this
		// lookup fails.
		final Map<String, Object> dataSet = data.get(position);

		if (dataSet == null) {
			return;
		}
		final ViewBinder binder = this.viewBinder;
		final View[] holder = (View[]) row.getTag();
		final String[] from = this.fromKeys;
		final int N = toIds.length;

		for (int i = 0; i < N; i++) {
			final View v = holder[i];
			if (v != null) {
				final Object data = dataSet.get(from[i]);
				// A missing value binds as empty text.
				String text = data == null ? "" : data.toString();
				if (text == null) {
					text = "";
				}

				boolean bound = false;
				if (binder != null) {
					bound = binder.setViewValue(v, data, text);
				}

				if (!bound) {

					int layoutId = v.getId();

					if (v instanceof LinearLayout) {

						// Both branches reset the icon and the click listener. A recycled row
						// would otherwise keep the previous item's voted state, and a voted item
						// loses its listener so it can't be clicked again.
						if (layoutId == R.id.play_item_lin_five) {
							int animationId = items.get(position).getId();
							String voted = cache
									.get("give" + animationId);
							if (voted != null && !voted.equals("")) {
								v.setOnClickListener(null);
								ImageView personImage = (ImageView) v
										.findViewById(R.id.play_item_give_image);
								personImage
										.setBackgroundResource(R.drawable.give_find_down);
							} else {
								((ImageView) v.findViewById(R.id.play_item_give_image))
										.setBackgroundResource(R.drawable.give_find);
								v.setOnClickListener(new VoteClickListener(
										this, animationId, position));
							}
						}
						if (layoutId == R.id.play_item_lin_share) {
							v.setOnClickListener(new ShowDropdownListener(this,
									position, v));
						}
						if (layoutId == R.id.play_item_lin_modify) {

							v.setOnClickListener(new OpenPlayFragmentListener(
									this, position));

						}

					} else if (v instanceof TextView) {

						if (layoutId == R.id.play_item_txt_giveFiveNum) {

							TextView tv = (TextView) v;
							// Only the most recently bound TextView is kept for each position;
							// recycled views can be stored under several positions.
							giveNumViews.put(position, tv);
						}

						if (layoutId == R.id.play_item_txt_author) {
							v.setOnClickListener(new OpenOtherPlayListener(this,
									position));

						}

						// Every TextView gets its text here, including the vote count and the
						// author, which createRowView then underlines.
						setViewText((TextView) v, text);
					} else if (v instanceof ImageView) {
						if (layoutId == R.id.play_item_give_image) {
							ImageView personImage = (ImageView) v;
							giveImageViews.put(position, personImage);
						}

						if (layoutId == R.id.play_item_img_play_icon) {

							v.setOnClickListener(new ItemSelectListener(this,
									position));
						}
						if (layoutId == R.id.play_item_img_preview) {

							// This skips only this view, so the remaining holder views are still
							// bound.
							if (data == null) {
								continue;
							}

							String url = data.toString();
							// The url is stored on the view under the preview id as the url it was
							// last bound to.
							v.setTag(R.id.play_item_img_preview, url);
							byte[] imageBtye = cache.getBytes(url);
							// On a cache miss the old bitmap is cleared first, so a recycled row
							// shows no earlier image while the load task runs.
							if (imageBtye == null) {
								((ImageView) v).setImageBitmap(null);
								new ImageLoadTask((ImageView) v, cache, url)
										.execute();
							}

							if (imageBtye != null) {
								Bitmap bitmap = BitmapFactory.decodeByteArray(
										imageBtye, 0, imageBtye.length);
								((ImageView) v).setImageBitmap(bitmap);
							}
						}
					} else {
						// Any other view type that reaches this point without a binder is
						// rejected; Button and ImageButton subclasses still match the branches
						// above.
						throw new IllegalStateException(
								v.getClass().getName()
										+ " is not a view that can be bounds by this SimpleAdapter");
					}
				}
			}
		}
	}

	public void setListener(VarargsCallback listener) {
		this.listener = listener;
	}

	/**
	 * context must be an Activity, because of the cast used for the slide transition.
	 */
	final void openViewer(int position) {
		Intent intent = new Intent();

		intent.setClass(context, ViewerWithCommentFragmentActivity.class);
		// uri comes from passing the animation source through CartoonApi, while "animSrc" carries
		// the raw source.
		String uri = CartoonApi.buildFileNameUrl(items.get(position)
				.getAnimationSrc());
		String src = items.get(position).getLocalSrc();
		String as = items.get(position).getAnimationSrc();
		String ip = items.get(position).getKeyImage();
		String title = items.get(position).getName();
		String json = items.get(position).toString();
		int id = items.get(position).getId();

		intent.putExtra("uri", uri);
		intent.putExtra("src", src);
		intent.putExtra("imagePath", ip);

		intent.putExtra("title", title);
		intent.putExtra("animSrc", as);
		intent.putExtra("jsonString", json);
		intent.putExtra("animationId", id);

		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	SharePopupWindow giveManager;
}
