/*
 * List adapter for short animations: each row shows a preview, language and role pickers, and
 * actions that fetch a personalised animation and open it in the viewer. getView inflates or
 * reuses a row and stores its child views in the row tag. bindItem then attaches listeners and
 * labels by child id. bindItem and fetchAnimation read per-animation choices from choiceMap, keyed
 * by animation id. AnimationFetchTask turns those choices into a remote request and opens
 * ViewerFragmentActivity on success. Preview images come from ImageCache, or ImageLoadTask
 * downloads them and stores them there.
 */
package com.lanvator.cartoon.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.android.tabs.widgets.HorizontalListView;
import com.lanvator.cartoon.cache.ImageCache;
import com.lanvator.cartoon.lib.HttpUtil;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.cartoon.model.Animation2;
import com.lanvator.database.SmartAssistantDao;
import com.lanvator.imaging.AppPreferences;
import com.lanvator.imaging.Config;
import com.lanvator.imaging.UserSession;
import com.lanvator.task.CartoonFetcher;
import com.lanvator.task.TaskRunner;
import com.lanvator.view.R;
import com.lanvator.view.SharePopupWindow;
import com.lanvator.views.ViewerFragmentActivity;
import com.lanvator.widgets.LoadingDialog;
import com.lanvator.widgets.StaticMessageDialog;
import com.lanvator.widgets.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * getCount follows animations, so the data list given to SimpleAdapter must hold at least as many
 * maps as animations, because bindItem indexes both with the same position.
 */
public class ShortPlayAdapter extends SimpleAdapter {

	static int counter;

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	Context context;
	private int layoutId;
	private String[] fromKeys;
	private int[] toIds;
	List<? extends Map<String, Object>> data;
	private LayoutInflater inflater;
	private SimpleAdapter.ViewBinder viewBinder;

	private TaskRunner dataRequester;

	private Handler callbackHandler;

	List<Animation2> animations;

	Handler handler;

	final String[] permissions = { Manifest.permission.READ_CONTACTS };
	/**
	 * onPermissionResult acts only on this request code, and it checks only the first grant
	 * result.
	 */
	final int permissionRequestCode = 100;

	/**
	 * onPermissionResult expects this to be set to a TextView whose tag text parses as a list
	 * position.
	 */
	View pendingView;

	ImageCache cache;

	SharePopupWindow shareHelper;

	public static String appId = "YOUR_APP_ID";
	public static String zeroValue = "0";
	public static String encodedLabel = "\u9422\u4f43\u763d";
	public static String phoneLabel = "%E7%94%B5%E8%AF%9D";

	public ShortPlayAdapter(Context context,
			List<? extends Map<String, Object>> data, int layoutId,
			String[] from, int[] to, List<Animation2> animations) {
		super(context, data, layoutId, from, to);

		this.handler = new ShortPlayHandler(this);
		this.callbackHandler = new PlayScoreHandler(this);

		dataRequester = new TaskRunner(callbackHandler);

		cache = ImageCache.getInstance(context, Config.cacheName);

		this.context = context;
		this.data = data;
		this.layoutId = layoutId;
		this.fromKeys = from;
		this.toIds = to;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Replaces the TaskRunner built above, so its replies go to handler instead of
		// callbackHandler.
		dataRequester = new TaskRunner(handler);

		this.animations = animations;

		ShareSDK.initSDK(context);
		this.shareHelper = new SharePopupWindow(context);
	}

	int[] coords = new int[2];
	/**
	 * Filled by bindItem with each row's count TextView, keyed by position as text; a recycled row
	 * overwrites the entry for its new position.
	 */
	Map<String, TextView> giveFiveTextViews = new HashMap<String, TextView>();
	Map<String, ImageView> imageViews = new HashMap<String, ImageView>();


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createView(position, convertView, parent, layoutId);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are skipped, because the base observable rejects them with an exception.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public int getCount() {
		return animations.size();
	}

	private View createView(int position, View convertView, ViewGroup parent,
			int resource) {
		View view = convertView;
		// Only newly inflated rows look up their children. The array follows the order of toIds
		// and is kept as the tag, so recycled rows skip findViewById.
		if (view == null)//
		{
			view = inflater.inflate(resource, parent, false);

			int[] tos = this.toIds;
			int len = tos.length;

			View[] views = new View[len];
			for (int i = 0; i < len; i++) {
				views[i] = view.findViewById(tos[i]);
			}
			view.setTag(views);
		}
		bindItem(position, view);
		return view;
	}

	private void bindItem(final int position, View view) {
		// With an empty data list the row is left as is, so a recycled row keeps its previous
		// content.
		if (data.size() == 0)
			return;
		Map<String, ?> dataSet = data.get(position);
		if (dataSet == null)
			return;

		final ViewBinder binder = this.viewBinder;

		// Relies on the tag set in createView; views[i] pairs with fromKeys[i] and toIds[i].
		View[] views = (View[]) view.getTag();
		final String[] from = this.fromKeys;
		final int[] to = this.toIds;

		String text;

		int count = to.length;
		for (int i = 0; i < count; i++) {
			View v = views[i];
			if (v != null) {
				Object data = dataSet.get(from[i]);
				text = (data == null) ? "" : data.toString();

				if (text == null)
					text = "";

				boolean bound = false;
				if (binder != null) {
					bound = binder.setViewValue(v, data, text);
				}

				if (!bound) {
					final int vId = v.getId();
					// The action areas only get click listeners, and their data value is ignored.
					if (v instanceof LinearLayout) {
						if (vId == R.id.play_item_lin_five) {
							v.setOnClickListener(new OpenRoleSelectListener(this));
						}

						if (vId == R.id.play_item_lin_share) {
							v.setOnClickListener(new ShowPopupListener(this,
									position, v));
						}

						if (vId == R.id.play_item_lin_modify) {
							v.setOnClickListener(new OpenPlayActivityListener(
									this, position));
						}
					} else if (v instanceof TextView) {
						if (vId == R.id.play_item_txt_giveFiveNum) {
							// There is no continue here, so the count view still receives its text
							// from setViewText below.
							giveFiveTextViews.put("" + position, (TextView) v);
						} else if (vId == R.id.btn_choose_lang) {
							v.setOnClickListener(new ColorResetClickListener(
									this, position));
							// The first bind saves the layout's own label in a tag keyed by the
							// view id. Every bind restores it, so a recycled row never shows
							// another animation's choice.
							if (v.getTag(vId) == null) {
								v.setTag(vId, ((TextView) v).getText().toString());
							}
							((TextView) v).setText((String) v.getTag(vId));

							// Choices are looked up by animation id, not by position. A PutongMale
							// choice, for example, shows the putong male string followed by '>',
							// and no entry keeps the restored label.
							ChoiceInfo choiceInfo = choiceMap
									.get(""
											+ animations.get(position).getId());
							if (choiceInfo != null) {
								if (choiceInfo.lang != null) {
									text = "";
									switch (choiceInfo.lang) {
									case PutongFemale:
										text = context
												.getString(R.string.short_choose_lang_putong_female);
										break;
									case PutongMale:
										text = context
												.getString(R.string.short_choose_lang_putong_male);
										break;
									case GuangdongFemale:
										text = context
												.getString(R.string.short_choose_lang_guangdong_female);
										break;
									case TaiwanFemale:
										text = context
												.getString(R.string.short_choose_lang_taiwan_female);
										break;
									case DongbeiFemale:
										text = context
												.getString(R.string.short_choose_lang_dongbei_female);
										break;
									case SichuanFemale:
										text = context
												.getString(R.string.short_choose_lang_sichuan_female);
										break;
									default:
										break;
									}
								} else {
									text = "";
								}

								if (text != null && !"".equals(text)) {
									((TextView) v).setText(text + ">");
								}
							}

							// Skips setViewText, so the row's data value never replaces the button
							// label.
							continue;
						} else if (vId == R.id.btn_choose_role) {
							v.setOnClickListener(new StoragePermissionListener(
									this, position));
							if (v.getTag(vId) == null) {
								v.setTag(vId, ((TextView) v).getText().toString());
							}
							((TextView) v).setText((String) v.getTag(vId));

							ChoiceInfo choiceInfo = choiceMap
									.get(""
											+ animations.get(position).getId());
							if (choiceInfo != null) {
								if (choiceInfo.role != null) {
									text = "";
									switch (choiceInfo.role) {
									case Default:
										text = context
												.getString(R.string.short_choose_role_default);
										break;
									case Random:
										text = context
												.getString(R.string.short_choose_role_random);
										break;
									case Custom:
										text = context
												.getString(R.string.short_choose_role_costom);
										break;
									default:
										break;
									}
								} else {
									text = "";
								}

								if (text != null && !"".equals(text)) {
									((TextView) v).setText(text + ">");
								}
							}

							continue;
						}

						setViewText((TextView) v, text);
					} else if (v instanceof ImageView) {
						if (vId == R.id.play_item_give_image) {
							v.setBackgroundResource(R.drawable.replace_role);
						}
						if (vId == R.id.play_item_img_play_icon) {
							v.setOnClickListener(new ItemRefreshClickListener(
									this, position));
						}

						// The view is tagged with the animation id before any download, so
						// ImageLoadTask can tell whether the row was rebound to another animation
						// in the meantime.
						if (vId == R.id.play_item_img_preview) {
							if (data != null) {// 获取内存缓存图片
								final int aid = animations.get(position).getId();
								((ImageView) v).setTag(R.id.play_item_img_preview, aid);
								String imageUrl = animations.get(position)
										.getKeyImage();
								// The cache key is 'short_' plus the id, e.g. short_42. On a miss
								// the image is cleared and a download starts; on a hit the bytes
								// are decoded on the UI thread.
								byte[] bytes = cache.getBytes("short_" + aid);
								if (bytes == null) {
									((ImageView) v).setImageDrawable(null);
									new ImageLoadTask(aid, imageUrl,
											(ImageView) v, cache).execute();
								} else {
									Bitmap bitmap = BitmapFactory
											.decodeByteArray(bytes, 0,
													bytes.length);
									((ImageView) v).setImageBitmap(bitmap);
								}
							}
						}
					} else
					// unhandled view
					{
						// Any child other than a LinearLayout, TextView or ImageView stops binding
						// with an exception.
						throw new IllegalStateException(
								v.getClass().getName()
										+ " is not a view that can be bounds by this SimpleAdapter");
					}
				}
			}
		}
	}

	/**
	 * Per-animation choices keyed by id as text. bindItem and fetchAnimation read it, and a
	 * missing entry means default type and names.
	 */
	Map<String, ChoiceInfo> choiceMap = new HashMap<String, ChoiceInfo>();

	public enum LangType {
		PutongFemale, PutongMale, GuangdongFemale, TaiwanFemale, DongbeiFemale, SichuanFemale
	}

	public enum RoleType {
		Default, Random, Custom
	}

	/**
	 * customNames holds comma-separated names in the same order as the animation's descriptions.
	 * An empty item means that slot has no custom name.
	 */
	public class ChoiceInfo {
		RoleType role;
		LangType lang;
		String customNames;
		String customValues;

		public String getNames() {
			return customNames;
		}
	}

	/**
	 * On a grant, the pending view turns black and the role dialog opens with the animation's id
	 * as lookup key, its description list and its animationSrc as hints. A denial only shows the
	 * contacts tip.
	 */
	public void onPermissionResult(int requestCode, String[] permissions,
			int[] grantResults) {
		if (permissionRequestCode == requestCode) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				((TextView) pendingView).setTextColor(context.getResources()
						.getColor(R.color.black));
				int position = Integer
						.parseInt(pendingView.getTag().toString());
				showRoleDialog(pendingView, animations.get(position).getId(),
						animations.get(position).getDescription(), animations
								.get(position).getAnimationSrc());
			} else {
				StaticMessageDialog.show(context,
						context.getString(R.string.permission_read_contacts_tip));
			}
		}
	}

	void openViewer(Animation2 animation) {
		Intent intent = new Intent();
		intent.setClass(context, ViewerFragmentActivity.class);

		String path = animation.getAnimationSrc();
		String src = animation.getAnimationSrc();
		String imagePath = animation.getKeyImage();
		String title = animation.getName();
		String jsonString = animation.toString();
		int animationId = animation.getId();

		// uri and src both get the full URL built from animationSrc, while animSrc keeps the raw
		// value.
		intent.putExtra("uri", CartoonApi.buildCompleteFileNameUrl(path));
		intent.putExtra("src", CartoonApi.buildCompleteFileNameUrl(path));
		intent.putExtra("imagePath", imagePath);
		intent.putExtra("title", title);
		intent.putExtra("animSrc", src);
		intent.putExtra("jsonString", jsonString);
		intent.putExtra("animationId", animationId);
		intent.putExtra("from", 1);

		context.startActivity(intent);

		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);

	}

	// 加载预览图
	private class ImageLoadTask extends AsyncTask<Void, Void, byte[]> {

		private int animationId;
		private String imageUrl;
		private ImageView target;
		private ImageCache imageCache;

		public ImageLoadTask(int animationId, String imageUrl,
				ImageView imageView, ImageCache cache) {
			this.animationId = animationId;
			this.imageUrl = imageUrl;
			this.target = imageView;
			this.imageCache = cache;
		}

		@Override
		protected byte[] doInBackground(Void... p) {

			// Any exception or OutOfMemoryError during the download yields null, and onPostExecute
			// then neither shows nor caches anything.
			byte[] b = null;
			try {
				b = HttpUtil
						.downloadBytes(CartoonApi.buildCompleteFileNameUrl(imageUrl));
			} catch (OutOfMemoryError e) {

			} catch (Exception e) {

			}
			return b;

		}

		@Override
		protected void onPostExecute(byte[] result) {
			if (result != null) {
				try {
					Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0,
							result.length);
					// The bitmap is set only if the view's tag still equals this task's id. A
					// recycled view bound to another animation keeps its image, but the bytes are
					// still cached.
					if (Integer.valueOf(animationId).equals(
							target.getTag(R.id.play_item_img_preview))) {
						target.setImageBitmap(bitmap);
					}
					// Bytes are cached only after decoding succeeds, so a failure
					// leaves no cache entry.
					imageCache.putBytes("short_" + animationId, result);

				} catch (OutOfMemoryError e) {

				} catch (Exception e) {

				}

			}

			super.onPostExecute(result);
		}
	}
	
	/**
	 * Builds the request for the animation at position. With no choiceMap entry it sends type '1',
	 * empty names and the current role id; otherwise type comes from the language and names from
	 * the custom roles.
	 */
	void fetchAnimation(int position) {

		Animation2 animation = animations.get(position);

		ChoiceInfo choiceInfo = choiceMap.get("" + animation.getId());

		if (choiceInfo != null) {// 手动设置了角色
			String type = "1";
			String names = "";
			String values = "";

			if (choiceInfo.role != null) {// 是否有自定义角色
				names = choiceInfo.customNames;
				values = choiceInfo.customValues;
			}

			if (choiceInfo.lang != null) {// 是否有自定义语言
				// Maps the language choice to the request's type code. With no language chosen,
				// the type stays '1'.
				switch (choiceInfo.lang) {
				case PutongFemale:
					type = "1";
					break;
				case PutongMale:
					type = "2";
					break;
				case GuangdongFemale:
					type = "6";
					break;
				case TaiwanFemale:
					type = "7";
					break;
				case DongbeiFemale:
					type = "8";
					break;
				case SichuanFemale:
					type = "0";
					break;
				default:
					break;
				}
			}

			// A missing description, or the literal text 'null', sends no names.
			if (animation.getDescription() == null
					|| "null".equalsIgnoreCase(animation.getDescription())) {
				names = "";
			} else {//
				String[] descriptions = animation.getDescription().split(",");
				String[] customValues = null;

				int i;
				if (names != null)// 存在自定义
				{
					// Custom names pair with descriptions by index, and empty entries are dropped.
					// With descriptions 'A,B', custom names ',Tom' give 'B:Tom' and 'Ann,Tom'
					// gives 'A:Ann;B:Tom'.
					customValues = names.split(",");

					names = "";

					for (i = 0; i < customValues.length; i++) {
						if (!"".equals(customValues[i])) {
							if ("".equals(names)) {
								names = descriptions[i] + ":" + customValues[i];
							} else {
								names = names + ";" + descriptions[i] + ":"
										+ customValues[i];
							}
						}
					}
				}
			}

			int indexRole = AppPreferences.open(context).getCurrentRoleId();
			// 直接请求网络
			new AnimationFetchTask(animation, type, names, indexRole).execute();
		} else {

			int indexRole = AppPreferences.open(context).getCurrentRoleId();
			// 没有设置，使用默认
			new AnimationFetchTask(animation, "1", "", indexRole).execute();
		}

	}
	
	/**
	 * Runs the remote request off the UI thread behind a loading dialog. On success the animation
	 * field is replaced by the server's version, which onResult then opens.
	 */
	public class AnimationFetchTask extends AsyncTask<Void, Void, String> {

		private Animation2 animation;
		private String type;
		private String names;
		private int userId;

		public AnimationFetchTask(Animation2 animation, String type,
				String names, int userId) {
			this.animation = animation;
			this.type = type;
			this.names = names;
			this.userId = userId;
		}

		@Override
		protected void onPreExecute() {
			// The loading dialog gets a CancelTaskCallback that holds this task.
			LoadingDialog.show(context, new CancelTaskCallback(this));
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {

			String s = requestAnimation();

			// The DAO counter is incremented after every request, whether it succeeded or not.
			SmartAssistantDao.incrementEventTriple10To12();

			return s;
		}

		String requestAnimation() {

			try {
				boolean playVoice = false;

				AppPreferences pre = AppPreferences.open(context);
				// When the name-label preference is off, custom names are cleared and setVoice is
				// 0. Otherwise the names are sent with setVoice 1.
				if (!pre.isAddNameLabel()) {
					names = "";
				} else {
					playVoice = true;
				}
				int setVoice = playVoice ? 1 : 0;

				ApiResponse resp = CartoonApi.yjdhAction(UserSession.userSecret,
						animation.getId(), type, names, userId, setVoice);

				// Code 200 carries the animation JSON in the entities. A missing key or a wrongly
				// typed value throws, is caught below, and the result becomes null.
				if (resp.getCode() == 200) {
					JSONObject jsonObject = new JSONObject(resp.getEntities());
					Animation2 animation2 = new Animation2();
					animation2.setId(jsonObject.getInt("id"));

					animation2.setNickName(jsonObject.getString("email"));
					animation2.setName(jsonObject.getString("name"));
					animation2.setDescription(jsonObject
							.getString("animDescription"));// 角色
					animation2.setAnimationSrc(jsonObject
							.getString("animationSrc"));
					animation2.setActionSrcs(jsonObject.getString("actionSrcs"));
					animation2.setAudioLanUrl(jsonObject.getString("accPath"));

					animation2.setTime(jsonObject.getInt("time"));
					animation2.setKeyImage(jsonObject
							.getString("animSimpleImage"));
					animation2.setThumbnails(jsonObject
							.getString("actionSimpleImages"));
					// The fetched copy is marked as animation type 0 with an empty local source.
					animation2.setAnimationType(0);
					animation2.setLocalSrc("");
					animation = animation2;

					return "success";
				} else if (resp.getCode() == 202) {
					// After a successful re-login, ResultCallback requests again and that result
					// is returned.
					new CartoonFetcher().callWithSession(new ResultCallback(this));
					return retryResult;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Set by onRequestSucceeded; requestAnimation returns it after the session call it makes
		 * for code 202.
		 */
		String retryResult;

		void onRequestSucceeded() {
			retryResult = requestAnimation();
		}

		@Override
		protected void onPostExecute(String result) {
			onResult(result);
		}

		/**
		 * Any result other than 'success', including null from an exception or from an unhandled
		 * response code, shows the network error toast.
		 */
		protected void onResult(String result) {
			LoadingDialog.dismiss();

			if ("success".equals(result)) {
				openViewer(animation);
			} else {
				ToastHelper.showToast(context, context.getString(R.string.common_network_exception));
			}

			super.onPostExecute(result);
		}
	}

	// 选择语言
	void showLangDialog(View root, int position) {
		// Shows the language popup at the bottom of the screen. Its six buttons follow LangType
		// order, so the checked index equals the stored language's enum position.
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(
				R.layout.window_short_play_choose_lang, null);

		final PopupWindow window = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		window.setAnimationStyle(R.style.anim_bottom_popwin);

		// A background drawable is required for outside touches to dismiss the window on older
		// platform versions; focusable lets the window take key input.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
		window.setFocusable(true);

		window.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		window.setOnDismissListener(new PopupDismissListener(this, root));

		int[] radioIds = { R.id.radiobutton1, R.id.radiobutton2,
				R.id.radiobutton3, R.id.radiobutton4, R.id.radiobutton5,
				R.id.radiobutton6 };
		final RadioButton[] radioButtons = new RadioButton[radioIds.length];

		int len = radioIds.length;
		for (int i = 0; i < len; i++) {
			radioButtons[i] = (RadioButton) contentView
					.findViewById(radioIds[i]);

			radioButtons[i].setOnClickListener(new ExclusiveRadioListener(
					this, radioButtons));
		}

		Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
		Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);

		btnCancel.setOnClickListener(new PopupDismissClickListener2(this, window));

		btnOk.setOnClickListener(new VoiceTypeClickListener(this, window,
				position, radioButtons));

		// choiceMap is looked up with the position argument. With no entry or no language, index 0
		// is used.
		ChoiceInfo choiceInfo = choiceMap.get("" + position);
		int i = 0;

		if (choiceInfo != null) {
			if (choiceInfo.lang != null) {
				switch (choiceInfo.lang) {
				case PutongFemale:
					i = 0;
					break;
				case PutongMale:
					i = 1;
					break;
				case GuangdongFemale:
					i = 2;
					break;
				case TaiwanFemale:
					i = 3;
					break;
				case DongbeiFemale:
					i = 4;
					break;
				case SichuanFemale:
					i = 5;
					break;
				default:
					break;
				}
			} else {
				i = 0;
			}
		} else {
			i = 0;
		}

		// Exactly one button ends up checked; a TaiwanFemale choice, for example, checks index 3.
		len = radioButtons.length;
		for (int j = 0; j < len; j++) {
			if (j == i) {
				radioButtons[j].setChecked(true);
			} else {
				radioButtons[j].setChecked(false);
			}
		}
	}

	// 选择角色--自定义、随机、默认
	void showRoleDialog(View root, int position, String descriptions,
			String animationSource) {
		// Shows the role popup: a radio group for default, random or custom, and a horizontal list
		// with one text field per comma-separated description.
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(
				R.layout.window_short_play_choose_role, null);

		final PopupWindow window = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		window.setAnimationStyle(R.style.anim_bottom_popwin);

		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		// ADJUST_RESIZE lets the window shrink so the text fields stay above the soft keyboard.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		window.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		window.setOnDismissListener(new DismissColorListener(this, root));

		final RadioGroup radioGroup = (RadioGroup) contentView
				.findViewById(R.id.radiogroup1);

		// Random (index 1) is preselected unless a stored role says otherwise. Only a Custom
		// choice loads the saved names into the fields.
		int radioSelect = 1;
		String userSet = null;// 用户已经设置的值

		ChoiceInfo choiceInfo = choiceMap.get("" + position);
		if (choiceInfo != null) {
			if (choiceInfo.role != null) {
				switch (choiceInfo.role) {
				case Default:
					radioSelect = 0;
					break;
				case Random:
					radioSelect = 1;
					break;
				case Custom:
					userSet = choiceInfo.getNames();
					radioSelect = 2;
					break;
				default:
					break;
				}
			}
		}

		// Without descriptions the method returns with the popup already shown, but with no radio
		// selection or button listeners attached.
		if (descriptions == null || "null".equalsIgnoreCase(descriptions)) {
			return;
		} else {// 自定义列表
			final String[] descriptionArray = descriptions.split(",");

			int i;

			// 初始化edittext
			String[] hints = new String[descriptionArray.length];
			String[] values = new String[descriptionArray.length];

			// 提示
			if (animationSource != null
					&& !"null".equalsIgnoreCase(animationSource)) {
				// Hints and saved values are both split on commas and cut to the number of
				// descriptions. For example, three descriptions with hints 'x,y' leave the third
				// hint unset.
				String[] splitH = animationSource.split(",");

				for (i = 0; i < splitH.length; i++) {
					if (i < hints.length) {
						hints[i] = splitH[i];
					}
				}
			}

			// 实际值
			if (userSet != null) {
				String[] splitH = userSet.split(",");

				for (i = 0; i < splitH.length; i++) {
					if (i < values.length) {
						values[i] = splitH[i];
					}
				}
			}

			// A fresh array is made each time the dialog opens; RoleEditTextAdapter.getView fills
			// it with each created field at its row index.
			editTexts = new EditText[descriptionArray.length];

			final HorizontalListView horizontalListview = (HorizontalListView) contentView
					.findViewById(R.id.horizontalListView1);
			horizontalListview.setDrawableVisible(false);
			RoleEditTextAdapter adapter = new RoleEditTextAdapter(this,
					descriptionArray, hints, values);
			// The toggle listener is attached before the initial setChecked below, so the list's
			// visibility already matches the preselected button.
			horizontalListview.setAdapter(adapter);

			// 切换
			radioGroup
					.setOnCheckedChangeListener(new RoleListToggleListener(
							this, horizontalListview));

			((RadioButton) radioGroup.getChildAt(radioSelect)).setChecked(true);

			// 取消\确认
			Button btnCancel = (Button) contentView
					.findViewById(R.id.btn_cancel);
			Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);

			btnCancel.setOnClickListener(new PopupDismissClickListener(this,
					window));
			// The OK listener receives the popup, the lookup key, the radio group and the split
			// descriptions.
			btnOk.setOnClickListener(new RoleModeClickListener(this, window,
					position, radioGroup, descriptionArray));
		}

	}

	/**
	 * The text fields of the most recently opened role dialog, indexed like its descriptions.
	 */
	EditText[] editTexts;
}
