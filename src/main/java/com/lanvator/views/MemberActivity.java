/*
 * Member area screen. It shows the signed-in email, the membership end date, a pager of three
 * privilege images with dots, and a progress bar of used time out of 180. It also lets the user
 * replace their logo. Tapping the logo opens an image picker, whose result goes to the system crop
 * activity and then to handleCropResult. handleCropResult shows the bitmap and starts
 * LogoUploadTask on a new thread. MemberInfoTask fetches used seconds in the background and shows
 * them as minutes. Two global-layout listeners, each given this activity, run once views are
 * measured.
 */
package com.lanvator.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.cartoon.fragment.NavigateFragmentActivity;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.imaging.BitmapUtil2;
import com.lanvator.imaging.Config;
import com.lanvator.imaging.UserSession;
import com.lanvator.model.UserInfo2;
import com.lanvator.view.R;
import com.lanvator.widgets.OProgressBar;
import com.lanvator.widgets.ToastHelper;
import com.lanvator.widgets.ViewPagerIndicator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class MemberActivity extends NavigateFragmentActivity implements
		OnClickListener {
	/**
	 * Folder under Config.storageRoot where the logo file is written and read back.
	 */
	private static final String logoDirectory = Config.storageRoot + "/LanvatorLogo/";
	/**
	 * Built from UserSession.email when this screen is created, so it follows the signed-in
	 * account.
	 */
	private final String logoFileName = UserSession.email + "_logo.png";
	private ImageView logoView;
	ViewPager viewPager;
	OProgressBar progressBar;
	TextView positionView, startPositionView;
	private TextView endPositionView;
	AbsoluteLayout positionLayout;
	/**
	 * Filled by loadPrivilegeImages before the adapter is created, and the adapter holds this same
	 * list.
	 */
	private List<View> pageViews = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_member);
		super.onCreate(savedInstanceState);
		findViewById(R.id.btn_pay_continue).setOnClickListener(this);
		logoView = (ImageView) findViewById(R.id.img_my_logo);
		logoView.setOnClickListener(this);
		TextView usernameView = (TextView) findViewById(R.id.txt_username);
		TextView dateOutView = (TextView) findViewById(R.id.txt_dateout);
		usernameView.setText(UserSession.email);
		dateOutView.setText(UserSession.stopDate
				+ getString(R.string.member_date_out));
		viewPager = (ViewPager) findViewById(R.id.viewpager1);
		// Must run before the adapter is set, because setAdapter reads getCount from this list.
		loadPrivilegeImages();

		MemberPageAdapter adapter = new MemberPageAdapter(pageViews);
		viewPager.setAdapter(adapter);
		ViewTreeObserver viewTree = viewPager.getViewTreeObserver();
		viewTree.addOnGlobalLayoutListener(new AspectRatioLayoutListener(this));
		ViewPagerIndicator indicator = (ViewPagerIndicator) findViewById(R.id.viewpagerindicator1);
		indicator.bindWithSpacing(null, R.drawable.point_blue,
				R.drawable.point_dark_gray, 65);

		progressBar = (OProgressBar) findViewById(R.id.progressbar1);
		progressBar.setBackgroundBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.progressbar_bg));
		progressBar.setForegroundBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.progressbar_fg));
		// These starting values stay on screen until updateProgress overwrites the progress and
		// the position label; the end label text matches setMax.
		progressBar.setMax(180);
		progressBar.setProgress(44);
		startPositionView = (TextView) findViewById(R.id.txt_position_zero);
		positionView = (TextView) findViewById(R.id.txt_position);
		endPositionView = (TextView) findViewById(R.id.txt_position_end);
		endPositionView.setText("180");
		positionView.setText("43.52");
		positionLayout = (AbsoluteLayout) findViewById(R.id.ly_position);
		positionLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new SeekBarThumbLayoutListener(this));
		// Passes the current user secret, which the task reads as params[0].
		new MemberInfoTask().execute(UserSession.userSecret);
	}

	@Override
	protected void setNavigationTitle(String headerTitle) {
		super.setNavigationTitle(getString(R.string.member_area));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_pay_continue:
			intent = new Intent(MemberActivity.this, PayActivity.class);
			// Tells PayActivity which screen opened it, by class name.
			intent.putExtra("sender", MemberActivity.class.getName());
			startActivity(intent);

			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.img_my_logo:
			pickImage();
			break;
		}

	}

	private void pickImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 0 routes the result to the image-picked branch of onActivityResult.
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results of every request are skipped here but still passed to super.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case 0: // image picked
				Uri uri = data.getData();
				startCrop(uri);
				break;
			case 1: // image captured into the logo file
				// Request code 1 expects the image to be at logoDirectory plus logoFileName
				// already.
				if (this.hasExternalStorage()) {
					File file = new File(logoDirectory, logoFileName);
					startCrop(Uri.fromFile(file));
				} else {
					ToastHelper.showToast(this, "\u93c8\ue045\u58d8\u9352\u677f\u74e8\u934c\u3125\u5d31\u951b\u5c7e\u68e4\u5a09\u66de\u74e8\u934c\u3127\u53ce\u9417\u56f7\u7d12");
				}
				break;
			case 2: // image cropped
				// The cropped bitmap arrives in the intent extras, so a null intent is skipped.
				if (data != null) {
					handleCropResult(data);
				}
				break;
			default:
				break;

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private boolean hasExternalStorage() {
		return Environment.isExternalStorageEmulated();
	}

	/**
	 * Asks the system crop activity for a 101:48 area scaled to 101 by 48 pixels and returned
	 * inline ("return-data"). That is why handleCropResult reads the "data" extra instead of a
	 * file. A null uri does nothing.
	 */
	public void startCrop(Uri uri) {
		if (uri != null) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 101);
			intent.putExtra("aspectY", 48);
			intent.putExtra("outputX", 101);
			intent.putExtra("outputY", 48);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 2);
		}
	}

	private void handleCropResult(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap bm = extras.getParcelable("data");
			logoView.setImageBitmap(bm);
			// Upload runs off the main thread, and the bitmap is already on screen before it
			// starts.
			new Thread(new LogoUploadTask(this, bm)).start();
		}
	}

	/**
	 * Creates the folder if needed and returns the path that BitmapUtil2.saveBitmap reports, which
	 * replaces the built one. Write failures surface as IOException to the caller.
	 */
	String saveLogoBitmap(Bitmap logoBitmap) throws IOException {
		File directoryPath = new File(logoDirectory);
		if (!directoryPath.exists()) {
			directoryPath.mkdirs();
		}
		String logoPath = logoDirectory + logoFileName;
		logoPath = BitmapUtil2.saveBitmap(logoBitmap, new File(logoPath));
		return logoPath;
	}

	void uploadLogo(String logoPath) throws IOException {
		// Sends the file with the current user secret; the callback is given this activity.
		CartoonApi
				.uploadLogo(logoPath, UserSession.userSecret, new LogoUploadCallback(this));
	}

	private void loadPrivilegeImages() {
		int[] images = { R.drawable.member_privilege1,
				R.drawable.member_privilege2, R.drawable.member_privilege3 };

		for (int image : images) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(image);
			// Gives each privilege image 15 pixels of padding on every side.
			imageView.setPadding(15, 15, 15, 15);
			pageViews.add(imageView);
		}

	}

	/**
	 * Same fixed-list pattern as the other pagers. The container is cast to ViewPager, and each
	 * view serves as its own page key.
	 */
	private class MemberPageAdapter extends PagerAdapter {

		private List<View> pageViews;

		public MemberPageAdapter(List<View> pageViews) {
			this.pageViews = pageViews;
		}

		@Override
		public int getCount() {
			return pageViews != null ? pageViews.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(pageViews.get(position), 0);
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(pageViews.get(position));
		}
	}

	/**
	 * doInBackground yields used seconds as a string, or null. onPostExecute then converts them to
	 * minutes on the UI thread.
	 */
	private class MemberInfoTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return this.requestMemberInfo(params);
		}

		@Override
		protected void onPostExecute(String result) {
			this.updateProgress(result);
			super.onPostExecute(result);

		}

		/**
		 * Returns null unless the first call answers 200. On 202 it logs in again, as a tourist
		 * when userType is -1 and with email and password otherwise, and starts a fresh task
		 * with the new secret. Network and JSON errors leave null.
		 */
		protected String requestMemberInfo(String... params) {
			String usedTime = null;
			try {
				// Example: a 202 with userType -1 calls touristLogin with the encrypted device id.
				// On 200, the new secret is stored and a fresh task is started, but this task
				// still returns null.
				ApiResponse response = CartoonApi.modifyVipTime(params[0]);
				if (response.getCode() == HttpStatus.SC_OK) {
					usedTime = response.getEntities();
				} else if (response.getCode() == 202) {
					// Log in again to get a new user secret, then retry
					if (UserSession.userType == -1) {
						response = CartoonApi.touristLogin(Crypto
								.encrypt(UserSession.deviceId));
						if (response.getCode() == HttpStatus.SC_OK) {
							UserSession.userSecret = response.getEntities();
							new MemberInfoTask().execute(UserSession.userSecret);
						}
					} else {
						if (UserSession.email != null && UserSession.password != null) {
							response = CartoonApi.login(
									Crypto.encrypt(UserSession.email),
									Crypto.encrypt(UserSession.password));
							if (response.getCode() == HttpStatus.SC_OK) {
								String userString = response.getEntities();
								UserInfo2 userInfo = UserInfo2
										.fromJson(userString);
								UserSession.userSecret = userInfo.getUserSecret();
								new MemberInfoTask().execute(UserSession.userSecret);
							}
						}
					}
				}
			} catch (ClientProtocolException e) {

			} catch (JSONException e) {

			} catch (IOException e) {

			}
			// Any status other than 200, any re-login path, and any caught exception all return
			// null here.
			return usedTime;
		}

		protected void updateProgress(String result) {
			try {
				// Integer division turns seconds into whole minutes: "2700" gives 45 and "2639"
				// gives 43. A null or non-numeric result throws, the exception is swallowed, and
				// the previous bar and label stay.
				int usedTimeMin = Integer.valueOf(result) / 60;
				progressBar.setProgress(usedTimeMin);
				positionView.setText(String.valueOf(usedTimeMin));
			} catch (Exception e) {

			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the two bitmaps decoded for the progress bar in onCreate.
		if (progressBar != null) {
			progressBar.recycleBitmaps();
		}
		super.onDestroy();
	}
}
