/*
 * Shows a list of plays from playItems, with text and images taken from the parallel row maps in
 * items. Binding fills a holder array once per inflated row. For each position it then attaches
 * click listeners for release, share, open and viewer. It also records the count TextView and give
 * ImageView per position for GiveCountUpdater, and loads preview images from ImageCache or through
 * an ImageLoadTask. A TaskRunner wired to PlayHandler carries out removeItem calls, and
 * PlayHandler uses the static clickedPosition as the row a reply belongs to.
 */
package com.lanvator.cartoon.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lanvator.cartoon.cache.ImageCache;
import com.lanvator.cartoon.dialog.TipsDialog;
import com.lanvator.cartoon.imageload.ImageLoadTask;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.Animation2;
import com.lanvator.imaging.Config;
import com.lanvator.listener.VarargsCallback;
import com.lanvator.task.TaskRunner;
import com.lanvator.view.R;
import com.lanvator.view.SharePopupWindow;
import com.lanvator.views.ViewerFragmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayListAdapter extends SimpleAdapter {
	private int[] toIds;
	private String[] fromKeys;
	private SimpleAdapter.ViewBinder binder;
	private LayoutInflater inflater;
	private int layoutRes;
	Context context;
	List<? extends Map<String, Object>> items;
	private final String cameraDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/DCIM/Camera";
	private TipsDialog dialog;
	TaskRunner roleApi;
	ImageCache dataCache;
	public static String shareAppId = "YOUR_APP_ID";
	public static String zeroValue = "0";
	public static String phoneLabel = "电话";
	public static String phoneLabelEncoded = "%E7%94%B5%E8%AF%9D";
	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
	List<Animation2> playItems;
	SharePopupWindow popup;
	/**
	 * Reused buffer that SharePopupClickListener2 fills with the share button's screen position.
	 */
	int[] location = new int[2];
	/**
	 * Optional hook that PlayOpenClickListener calls before it starts the play screen; set through
	 * setPlayListener.
	 */
	VarargsCallback playListener;

	public PlayListAdapter(Context context,
			List<? extends Map<String, Object>> data, int resource,
			String[] from, int[] to, List<Animation2> playItems) {
		super(context, data, resource, from, to);
		ShareSDK.initSDK(context);
		// uiHandler is a field initializer, run after super() and before this body, so the
		// TaskRunner receives a live PlayHandler.
		roleApi = new TaskRunner(uiHandler);
		dataCache = ImageCache.getInstance(context, Config.cacheName);
		this.context = context;
		this.items = data;
		this.layoutRes = resource;
		this.fromKeys = from;
		this.toIds = to;
		dialog = new TipsDialog(context, R.style.MyDialog);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.playItems = playItems;
		popup = new SharePopupWindow(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent, layoutRes);
	}

	/**
	 * Observable.unregisterObserver throws IllegalArgumentException on null, so a null observer is
	 * ignored here instead.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observable) {
		if (observable != null) {
			super.unregisterDataSetObserver(observable);
		}
	}

	@Override
	public int getCount() {

		// Rows come from playItems, while bindItem reads items at the same position, so both lists
		// must stay in step.
		return playItems.size();
	}

	private View bindView(int position, View convertView, ViewGroup parent,
			int resource) {
		View v;
		// These defaults are set only on a fresh inflate and bindItem never resets them, so
		// recycled rows keep them as well.
		if (convertView == null) {
			v = inflater.inflate(resource, parent, false);
			final TextView play_item_txt_give_left = (TextView) v
					.findViewById(R.id.play_item_txt_give_left);
			final TextView play_item_txt_giveFiveNum = (TextView) v
					.findViewById(R.id.play_item_txt_giveFiveNum);
			final TextView play_item_txt_give_right = (TextView) v
					.findViewById(R.id.play_item_txt_give_right);
			final View user_detail = v
					.findViewById(R.id.play_item_vg_author);
			play_item_txt_give_left.setText(R.string.my_play_list_item_publish);
			play_item_txt_giveFiveNum.setVisibility(View.GONE);
			play_item_txt_give_right.setVisibility(View.GONE);
			user_detail.setVisibility(View.INVISIBLE);
			// 目的是为了缓存按照 to 这个数组所指定的id，只找出相应的View
			// 而避免每次都findViewById，避免频繁查询，提高性能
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
		bindItem(position, v);

		return v;
	}

	private void bindItem(int position, View view) {
        // An empty items list binds nothing and leaves the row as inflated or as last bound.
        if(items.size() == 0){
            return;
        }
		final Map dataSet = items.get(position);
		if (dataSet == null) {
			return;
		}

		final ViewBinder binder = this.binder;

		final View[] holder = (View[]) view.getTag();
		final String[] from = fromKeys;
		final int[] to = toIds;
		final int count = to.length;

		for (int i = 0; i < count; i++) {
			final View v = holder[i];
			if (v != null) {
				final Object data = dataSet.get(from[i]);
				String text = data == null ? "" : data.toString();
				if (text == null) {
					text = "";
				}
				boolean bound = false;

				if (binder != null) {
					bound = binder.setViewValue(v, data, text);
				}

				if (!bound) {
					int viewId = v.getId();
					if (v instanceof LinearLayout) {
						// Each bind attaches new listeners that capture this position, so a
						// recycled row always acts on the row it now shows.
						if (viewId == R.id.play_item_lin_five) {

							v.setOnClickListener(new RoleReleaseClickListener(
									PlayListAdapter.this, position));

						}
						if (viewId == R.id.play_item_lin_share) {

							v.setOnClickListener(new SharePopupClickListener2(
									PlayListAdapter.this, position, v));
						}
						// 查看
						if (viewId == R.id.play_item_lin_modify) {
							v.setOnClickListener(new PlayOpenClickListener(
									PlayListAdapter.this, position));
						}
					} else if (v instanceof TextView) { // 若为TextView
						// Keyed by position, so a recycled TextView may also remain under the keys
						// of positions it showed earlier.
						if (viewId == R.id.play_item_txt_giveFiveNum) {
							giveCountViews
									.put(position, (TextView) v);
						}
						setViewText((TextView) v, text);

					} else if (v instanceof ImageView) {
						if (viewId == R.id.play_item_give_image) {
							giveImageViews.put(position,(ImageView)v);
						}
						if (viewId == R.id.play_item_img_play_icon) {
							v.setOnClickListener(new ViewerClickListener2(
									PlayListAdapter.this, position));
						}
						if (viewId == R.id.play_item_img_preview) {
							// A null preview value skips only this view, so the views later in
							// toIds are still bound.
							if(data == null){
								continue;
							}
							String key = CartoonApi.buildCompleteFileNameUrl(data
									.toString());
							// The cache key is the complete file URL. On a miss, the task is
							// handed the view, the cache and the file name (it builds the URL).
							byte[] cachedata = dataCache.getBytes(key);
							// The file name goes into a tag under this view's own id, apart from
							// the holder array kept on the row root.
							v.setTag(R.id.play_item_img_preview, data.toString());
							// On a miss the old bitmap is cleared, so a recycled view shows
							// nothing while the task loads.
							if (cachedata == null) {
								((ImageView) v).setImageBitmap(null);
								new ImageLoadTask((ImageView) v, dataCache, data.toString())
										.execute();
							}
							// On a hit the cached bytes are decoded right here on the calling
							// thread.
							if (cachedata != null) {
								((ImageView) v)
										.setImageBitmap(BitmapFactory
												.decodeByteArray(cachedata, 0,
														cachedata.length));
							}
						}
					} else {
						// Any view type other than LinearLayout, TextView or ImageView in toIds
						// fails here.
						throw new IllegalStateException(
								v.getClass().getName()
										+ " is not a view that can be bounds by this SimpleAdapter");
					}
				}
			}
		}

	}

	/**
	 * Plain main-thread Handler that PlayHandler posts GiveCountUpdater to.
	 */
	final Handler handler = new Handler();
	Map<Integer,TextView> giveCountViews = new HashMap<Integer,TextView>();
	Map<Integer,ImageView> giveImageViews = new HashMap<Integer,ImageView>();
	
	/**
	 * Static, so it is shared by every adapter instance; PlayHandler and GiveCountUpdater both use
	 * it as the row index.
	 */
	static int clickedPosition;
	
	private Handler uiHandler = new PlayHandler(this);

	/**
	 * Passes the row's model fields and its toString form as extras. context must be an Activity
	 * because of the cast used for the transition.
	 */
	void openViewer(int position) {
		Intent intent = new Intent();
		intent.setClass(context, ViewerFragmentActivity.class);
		String uri = CartoonApi.buildFileNameUrl(playItems.get(position)
				.getAnimationSrc());
		String src = playItems.get(position).getLocalSrc();
		String animSrc = playItems.get(position).getAnimationSrc();
		String imagePath = playItems.get(position).getKeyImage();
		String title = playItems.get(position).getName();
		String jsonString = playItems.get(position).toString();
		int animationId = playItems.get(position).getId();
		intent.putExtra("uri", uri);
		intent.putExtra("src", src);
		intent.putExtra("imagePath", imagePath);
		intent.putExtra("title", title);
		intent.putExtra("animSrc", animSrc);
		intent.putExtra("jsonString", jsonString);
		intent.putExtra("animationId", animationId);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
	
	public void setPlayListener(VarargsCallback listener){
		this.playListener = listener;
	}

}
