/*
 * Shows one cartoon image in a WebView and lets the user save it to the camera folder.
 * onCreateView starts LoadImageTask, which resolves the page URL set by setViewerInfo to an image
 * URL in the background, renders it as an img tag and records it. setVisible and a finished load
 * both call updateOverlay, which shows the caller's overlay only while no saved copy exists.
 * startSave runs SaveImageTask, which downloads imageUrl to mediasaver<index>.png, reports the
 * result in a toast and asks the media scanner to index the file.
 */
package com.lanvator.views;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.task.CheckTask;
import com.lanvator.imaging.FileDownloader;
import com.lanvator.view.R;
import com.lanvator.widgets.ToastHelper;

import java.io.File;

public class ImageViewerFragment extends Fragment {
	private View overlayView;
	private WebView imageView;
	private TextView statusText;

	private String pageUrl;
	/**
	 * Becomes true only after an image has loaded successfully; until then setVisible just stores
	 * the flag and leaves the overlay alone.
	 */
	private boolean loaded = false;
	private int fileIndex;
	private boolean visible = false;
	private String imageUrl;
	/**
	 * Saved files are named mediasaver, then fileIndex, then .png in this folder; for example,
	 * index 3 gives DCIM/Camera/mediasaver3.png.
	 */
	private final String saveDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/DCIM/Camera";

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_cartoon_viewer, null);
		imageView = (WebView) layout.findViewById(R.id.img_viewer);
		statusText = (TextView) layout.findViewById(R.id.txt_status);
		// pageUrl is read here, so setViewerInfo has to be called before the view is created.
		new LoadImageTask().execute(pageUrl);
		return layout;
	}

	/**
	 * The overlay view belongs to the caller. This fragment only shows or hides it, depending on
	 * whether the saved file exists.
	 */
	public void setViewerInfo(View overlayView, int index, String url) {
		pageUrl = url;
		fileIndex = index;
		this.overlayView = overlayView;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (loaded) {
			updateOverlay();
		}
	}

	/**
	 * Does nothing while the page is not visible, so a hidden page keeps whatever overlay state it
	 * last set.
	 */
	private void updateOverlay() {
		if (visible) {
			String filePath = saveDir + "/" + "mediasaver" + fileIndex + ".png";
			File saveFile = new File(filePath);
			if (saveFile.exists()) {
				overlayView.setVisibility(View.GONE);
			} else {
				overlayView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Starts the save in the background and, separately, runs CheckTask with 4 and "3" on a new
	 * thread.
	 */
	public void startSave() {
		new SaveImageTask().execute();
		Thread thread = new Thread(new CheckTask(4, "3"));
		thread.start();
	}

	private class SaveImageTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected void onPreExecute() {
			// The overlay stays hidden during the save; onPostExecute shows it again only if the
			// save failed.
			overlayView.setVisibility(View.GONE);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			try {
				String saveFile = saveDir + "/" + "mediasaver" + fileIndex + ".png";
				FileDownloader task = new FileDownloader(saveFile, imageUrl);
				task.download();
			} catch (Exception ex) {
				// Any download failure maps to 1, and onPostExecute treats every value other than
				// 0 as a failure.
				return 1;
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case 0:
				// The toast and the scan broadcast are skipped if the fragment has been detached
				// or the activity is finishing by the time the download ends.
				if (getActivity() != null && !getActivity().isFinishing()) {
					ToastHelper.showToast(getActivity(), getString(R.string.viewer_saved));
					// The media scanner broadcast lets gallery apps list the new file.
					Intent intent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(new File(saveDir + "/" + "mediasaver"
							+ fileIndex + ".png"));
					intent.setData(uri);
					getActivity().sendBroadcast(intent);

				}
				break;
			default:
				if (getActivity() != null && !getActivity().isFinishing()) {
					ToastHelper.showToast(getActivity(), getString(R.string.viewer_save_faild));
				}
				// Shown again even when no toast was shown, so the user can retry the save.
				overlayView.setVisibility(View.VISIBLE);
				break;
			}
			super.onPostExecute(result);
		}
	}

	private class LoadImageTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			String page = urls[0];
			String url = null;
			try {
				// Any failure from CartoonApi leaves url null, and onPostExecute treats null as a
				// failed load.
				url = CartoonApi.buildCompleteFileNameUrl(CartoonApi.getManHuaAboutAnimation(page).getEntities());
			} catch (Exception e) {
			}
			return url;
		}

		@Override
		protected void onPostExecute(String url) {
			if (url != null) {
				// The URL is HTML-escaped before it goes into the single-quoted src attribute, so
				// quote characters inside it become entities.
				String html = "<img src='"
						+ TextUtils.htmlEncode(url)
						+ "' width='100%' alt='"
						+ (isAdded() ? (getString(R.string.viewer_alt_cartoon)) : "")
						+ "'>";
				imageView.loadData(html, "text/html; charset=UTF-8", null);
				statusText.setVisibility(View.GONE);
				updateOverlay();
				// imageUrl is set only here, so startSave has nothing to download until a load has
				// succeeded.
				loaded = true;
				imageUrl = url;
			} else {
				// On failure the status text shows the alt string, and loaded stays false.
				statusText.setText(R.string.viewer_alt_cartoon);
			}
			super.onPostExecute(url);
		}
	}
}
