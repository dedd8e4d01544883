/*
 * Binds a list of cartoons to row views. createView inflates a row once and stores its child views
 * in the row's tag, in the order of the target ids. bindView then fills each view from the row map
 * using the matching from key, wires the like, share, modify, author and play listeners, and loads
 * previews from ImageCache or through ImageLoadTask. Like results go from TaskRunner to
 * GiveFiveHandler, which relies on the static currentPosition and the per-position view maps.
 */
package com.lanvator.cartoon.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.lanvator.cartoon.imageload.ImageLoadTask;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.Animation2;
import com.lanvator.imaging.Config;
import com.lanvator.task.TaskRunner;
import com.lanvator.view.R;
import com.lanvator.view.SharePopupWindow;
import com.lanvator.views.PlayerWithCommentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayListAdapter2 extends SimpleAdapter {
	public static String appId = "YOUR_APP_ID";
	public static String ZERO_TEXT = "0";
	public static String LABEL_TEXT = "电话";
	public static String ENCODED_LABEL = "%E7%94%B5%E8%AF%9D";
	Context context;
	List<? extends Map<String, Object>> items;
	List<Animation2> cartoons;
	private String[] fromKeys;
	private int[] toIds;
	private SimpleAdapter.ViewBinder viewBinder;
	private LayoutInflater inflater;
	private int layoutRes;
	int[] scratchInts = new int[2];
	/**
	 * Both maps are keyed by list position and filled in bindView. GiveFiveAnimation reads the
	 * entry at currentPosition, so a stale entry is replaced only when that position is bound
	 * again.
	 */
	Map<Integer, TextView> giveCountViews = new HashMap<Integer, TextView>();
	Map<Integer, ImageView> previewViews = new HashMap<Integer, ImageView>();
	/**
	 * It is created with no looper argument, so it posts to the thread that built the adapter.
	 */
	Handler mainHandler = new Handler();
	private Handler giveHandler = new GiveFiveHandler(this);
	/**
	 * Sends its results to giveHandler, which reacts only to code 200.
	 */
	TaskRunner messageSender;
	/**
	 * Holds both the preview image bytes and the "give" plus id markers that show a like was
	 * already given.
	 */
	ImageCache imageCache;
	 SharePopupWindow adView;
	public PlayListAdapter2(Context context,
			List<? extends Map<String, Object>> data, int resource, String[] from,
			int[] to, List<Animation2> cartoons) {
		super(context, data, resource, from, to);
		// The SDK is initialised here, before the share popup below is created from the same
		// context.
		ShareSDK.initSDK(context);
		messageSender = new TaskRunner(giveHandler);
		this.imageCache = ImageCache.getInstance(context, Config.cacheName);// 图片缓存
		this.layoutRes = resource;
		this.context = context;
		this.items = data;
		this.fromKeys = from;
		this.toIds = to;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cartoons = cartoons;
		adView = new SharePopupWindow(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createView(position, convertView, parent, layoutRes);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is ignored instead of being passed to the base adapter.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public int getCount() {
		// The count comes from cartoons, but row data comes from items. Both lists must therefore
		// be in the same order, and items needs at least as many entries as cartoons.
		return cartoons.size();
	}

	/**
	 * Static, so every adapter instance shares it; the like handler and the animation use it to
	 * choose the row to update.
	 */
	static int currentPosition;

	
	private View createView(int position, View convertView, ViewGroup parent,
			int resource) {
		// Only a newly inflated row hides the author group and builds the holder; a recycled row
		// keeps both from its earlier bind.
		if (convertView == null) {
			convertView = inflater.inflate(resource, parent, false);
			convertView.findViewById(R.id.play_item_vg_author).setVisibility(View.INVISIBLE);
			final int[] to = toIds;
			final int count = to.length;
			final View[] holder = new View[count];
			for (int i = 0; i < count; i++) {
				holder[i] = convertView.findViewById(to[i]);
			}
			// holder[i] matches toIds[i], and bindView relies on this to pair each view with
			// fromKeys[i].
			convertView.setTag(holder);
		}
		bindView(position, convertView);
		return convertView;
	}

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	private void bindView(final int position, View view) {
		// With no row maps there is nothing to bind, even when getCount is nonzero.
		if (items.size() == 0) {
			return;
		}

		Map<String, Object> dataSet = items.get(position);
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
				// A missing key gives null data and empty text, so the text views show nothing.
				String text = data == null ? "" : data.toString();
				if (text == null) {
					text = "";
				}

				boolean bound = false;
				if (binder != null) {
					bound = binder.setViewValue(v, data, text);

				}

				if (!bound) {
					final int id = v.getId();
					if (v instanceof LinearLayout) {
						if(id ==R.id.play_item_lin_five){
							final int cartoon_id = cartoons.get(position).getId();
							String giveNum = imageCache.get("give"+cartoon_id);
							// A missing or empty marker means no like is recorded, so the button
							// stays active. Otherwise the listener is cleared, because this view
							// may be recycled from a row whose button was active.
							if(giveNum==null ||giveNum.length()==0){
								ImageView im = (ImageView)v.findViewById(R.id.play_item_give_image);
								im.setBackgroundResource(R.drawable.give_find);
								v.setOnClickListener(new GiveClickListener(this,cartoon_id,position));
							}else{
								v.setOnClickListener(null);
								ImageView im = (ImageView)v.findViewById(R.id.play_item_give_image);
								im.setBackgroundResource(R.drawable.give_find_down);
							}
						}
						if (id == R.id.play_item_lin_share) {
							v.setOnClickListener( new SharePopupClickListener(this,position,v));
						}
						if (id == R.id.play_item_lin_modify) {
							v.setOnClickListener(new NewPlayClickListener(this,position));
						}
						
					} else if (v instanceof TextView) {
						if (id == R.id.play_item_txt_giveFiveNum) {
							// Each bind replaces the view stored for this position, so the
							// animation reaches the view most recently bound there.
							giveCountViews.put(position, (TextView) v);
						}
						if (id == R.id.play_item_txt_author) {
							v.setOnClickListener(new OtherPlayClickListener(this,position));
						}
						setViewText((TextView) v, text);
					} else if (v instanceof ImageView) {
						if (id == R.id.play_item_give_image) {
							// The like icon is stored here, keyed by position; GiveFiveAnimation
							// later switches it to the pressed drawable.
							previewViews.put(position, (ImageView) v);
						}
						if (id == R.id.play_item_img_play_icon) {
							v.setOnClickListener(new ViewerClickListener(this,position));
						}
						if (id == R.id.play_item_img_preview) {
							// This skips only this view, so the remaining holder views are still
							// bound.
							if (data == null) {
								continue;
							}
							String imagePath = data.toString();
							// Tagging the view with the path lets ImageLoadTask skip its bitmap if
							// this view is rebound to another item before the download ends.
							v.setTag(R.id.play_item_img_preview, imagePath);
							byte[] byteArray = null;
							byteArray = imageCache.getBytes(imagePath);
							// On a cache miss the old bitmap is cleared first, so a recycled view
							// does not keep showing the previous item's preview while the download
							// runs.
							if (byteArray == null) {
								((ImageView) v).setImageBitmap(null);
								ImageLoadTask task = new ImageLoadTask(
										(ImageView) v, imageCache, imagePath);
								task.execute();
								
							}
							if (byteArray != null) {
								Bitmap bitmap = BitmapFactory.decodeByteArray(
										byteArray, 0, byteArray.length);
								((ImageView) v).setImageBitmap(bitmap);
							}
						}
					} else {
						// Any holder view that is not a LinearLayout, TextView or ImageView stops
						// binding with this exception.
						throw new IllegalStateException(
								v.getClass().getName()
										+ " is not a"
										+ " view that can be bounds by this SimpleAdapter");
					}
				}
			}
		}

	}

	

	/**
	 * Builds the player intent from the cartoon at the position, using its file URL, local source,
	 * key image, name, toString form and id. The cast below requires the context to be an
	 * Activity.
	 */
	final void openPlayer(int position) {
		Intent intent_play = new Intent();
		intent_play.setClass(context,
				PlayerWithCommentActivity.class);
		String uri = CartoonApi.buildFileNameUrl(cartoons.get(position)
				.getAnimationSrc());
		String src = cartoons.get(position).getLocalSrc();
		String animationSrc = cartoons.get(position).getAnimationSrc();
		String imagePath = cartoons.get(position).getKeyImage();
		String title = cartoons.get(position).getName();
		String jsonAnimation = cartoons.get(position).toString();
		int animationId = cartoons.get(position).getId();
		intent_play.putExtra("uri", uri);
		intent_play.putExtra("src", src);
		intent_play.putExtra("imagePath", imagePath);
		intent_play.putExtra("title", title);
		intent_play.putExtra("animSrc", animationSrc);
		intent_play.putExtra("jsonString", jsonAnimation);
		intent_play.putExtra("animationId", animationId);
		context.startActivity(intent_play);
		
		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
		
	}

}
