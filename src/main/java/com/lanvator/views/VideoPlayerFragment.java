/*
 * Plays one video on a SurfaceView and offers back, save and share buttons. When the surface is
 * created, a file already at cachedPath is played directly. Otherwise downloadVideo checks the
 * network and starts DownloadRunnable, whose task stores the file and starts a PlaybackThread.
 * Each PlaybackThread resets and prepares the shared MediaPlayer, then SeekOnPreparedListener
 * starts playback and updates the controls. setPlaybackInfo must be called before the view exists,
 * and the paused flag set by pause() makes later playback threads do nothing until resume().
 */
package com.lanvator.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvator.task.CheckTask;
import com.lanvator.imaging.Config;
import com.lanvator.imaging.ConnectivityChecker;
import com.lanvator.imaging.FileUtil;
import com.lanvator.view.R;
import com.lanvator.widgets.ToastHelper;

import java.io.File;

public class VideoPlayerFragment extends Fragment {

	/**
	 * Set once a prepare has completed; until then setControlsVisible only stores its flag.
	 */
	private boolean prepared = false;
	private boolean controlsVisible = true;

	/**
	 * File that the next PlaybackThread plays. It is set from cachedPath or by the download tasks,
	 * and saveVideo copies it.
	 */
	String videoPath;

	private String extraText;

	private int fileIndex;
	private View overlayView;
	private SurfaceView surfaceView;

	String shareTitle;
	String shareId;
	String shareText;
	String cachedPath;
	String sourceUrl;

	private MediaPlayer mediaPlayer;
	/**
	 * Saved videos go here as mediasaver<fileIndex>.mp4; for example, index 2 gives
	 * mediasaver2.mp4.
	 */
	private final String saveDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/DCIM/Camera";

	LinearLayout leftButton;
	LinearLayout centerButton;
	LinearLayout rightButton;

	View progressBar;
	View refreshButton;
	TextView progressText;

	private boolean looping = false;

	private boolean paused = false;

	/**
	 * Clears paused first so the new thread is allowed to run. Playback restarts from position 0,
	 * not from where it stopped.
	 */
	public void resume() {
		paused = false;
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			new PlaybackThread(0).start();
		}
	}

	/**
	 * stop() rather than pause() means playback cannot continue where it was; resume() prepares
	 * the file again from the start.
	 */
	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		paused = true;
	}

	/**
	 * Class name taken from the launching intent's "sender" extra in createPlayerView;
	 * ShareClickListener compares it with known class names.
	 */
	String sender;

	/**
	 * Has to run before onCreateView, because the surface callback reads cachedPath and sourceUrl.
	 * cachedUrl is treated as a local file path and checked with File.exists.
	 */
	public void setPlaybackInfo(View overlayView, boolean looping,
			String url, String shareTitle, String shareText, String shareId,
			String extra, int index, String cachedUrl) {
		this.overlayView = overlayView;
		this.looping = looping;
		sourceUrl = url;
		this.shareTitle = shareTitle;
		this.shareText = shareText;
		this.shareId = shareId;
		extraText = extra;
		fileIndex = index;
		cachedPath = cachedUrl;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createPlayerView(inflater);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private View createPlayerView(final LayoutInflater inflater) {
		// Created with the view and released in onDestroy(). The null checks elsewhere rely on onDestroy() setting
		// it to null.
		mediaPlayer = new MediaPlayer();
		View view = inflater.inflate(R.layout.fragment_video_player, null);

		progressBar = view.findViewById(R.id.progressbar);
		refreshButton = view.findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(new CachedVideoRefreshClickListener(this));
		progressText = (TextView) view.findViewById(R.id.progress_text);

		leftButton = (LinearLayout) view.findViewById(R.id.btn_left);
		centerButton = (LinearLayout) view.findViewById(R.id.btn_center);
		rightButton = (LinearLayout) view.findViewById(R.id.btn_right);

		sender = getActivity().getIntent().getStringExtra("sender");

		leftButton.setOnClickListener(new BackClickListener2(this));
		// Save stays disabled until updateControls runs after a prepare and finds no saved copy.
		centerButton.setEnabled(false);
		centerButton.setOnClickListener(new SaveClickListener2(this));
		rightButton.setOnClickListener(new ShareClickListener(this));

		surfaceView = (SurfaceView) view.findViewById(R.id.display);
		// Keeps the screen on while this surface is shown.
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().addCallback(new VideoSurfaceCallback());
		// Places the video surface above the white background surface from display_bg.
		surfaceView.setZOrderMediaOverlay(true);

		setupListeners();

		SurfaceView bg = (SurfaceView) view.findViewById(R.id.display_bg);
		bg.getHolder().addCallback(new BackgroundSurfaceCallback(this));
		return view;
	}

	private class VideoSurfaceCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Playback waits for the surface because PlaybackThread binds the player to this
			// holder.
			if (cachedPath != null && new File(cachedPath).exists()) {
				videoPath = cachedPath;
				new PlaybackThread(0).start();
			} else {
				downloadVideo();
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Playback stops with the surface, so a recreated surface starts again through
			// surfaceCreated; without a cached file, that downloads again.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			if (surfaceView != null) {
			}
			if (progressText != null) {
				progressText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Replaces the prepared listener for each playback, so that the chosen start position applies
	 * once the file is ready.
	 */
	private class SeekOnPreparedListener implements MediaPlayer.OnPreparedListener {
		int startPosition;

		public SeekOnPreparedListener(int startPosition) {
			this.startPosition = startPosition;
		}

		@Override
		public void onPrepared(MediaPlayer arg0) {
			// mediaPlayer is null after onDestroy, so a callback that arrives late does nothing.
			if (mediaPlayer != null) {
				mediaPlayer.start();
				// Starts, then seeks; with the usual startPosition of 0, the seek stays at the
				// beginning.
				mediaPlayer.seekTo(startPosition);
				progressBar.setVisibility(View.GONE);
				progressText.setVisibility(View.GONE);
				updateControls();
				// From now on setControlsVisible refreshes the controls immediately.
				prepared = true;
			}
		}
	}

	/**
	 * Copies the played file to mediasaver<fileIndex>.mp4 on the calling thread, shows a toast and
	 * asks the media scanner to index the copy. CheckTask with 4 and "1" starts after the attempt,
	 * whether or not the copy succeeded.
	 */
	public void saveVideo() {
		File in = new File(videoPath);
		if (in.exists()) {
			if (FileUtil.copyFile(videoPath, saveDir + "/" + "mediasaver"
					+ fileIndex + ".mp4")) {
				// The toast and broadcast are skipped while the activity is finishing.
				if (!getActivity().isFinishing()) {
					ToastHelper.showToast(getActivity(), getString(R.string.viewer_saved));
					overlayView.setVisibility(View.GONE);
					Intent intent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(new File(saveDir + "/mediasaver"
							+ fileIndex + ".mp4"));
					intent.setData(uri);
					getActivity().sendBroadcast(intent);
				}
			} else {
				if (!getActivity().isFinishing()) {
					ToastHelper.showToast(getActivity(), getString(R.string.viewer_save_faild));
				}
			}
		}
		Thread thread = new Thread(new CheckTask(4, "1"));
		thread.start();
	}

	public void setControlsVisible(boolean visible) {
		controlsVisible = visible;
		if (prepared) {
			updateControls();
		}
	}

	/**
	 * Hides the overlay in both branches. Only the save button depends on whether the saved copy
	 * exists, and it is disabled once a copy exists.
	 */
	private void updateControls() {
		if (controlsVisible) {
			String savePath = saveDir + "/" + "mediasaver" + fileIndex + ".mp4";
			File saveFile = new File(savePath);
			if (saveFile.exists()) {
				overlayView.setVisibility(View.GONE);
				centerButton.setEnabled(false);
			} else {
				overlayView.setVisibility(View.GONE);
				centerButton.setEnabled(true);
			}
		}
	}

	/**
	 * Runs setDataSource and the blocking prepare() away from the UI thread, then applies looping.
	 */
	class PlaybackThread extends Thread {
		// outer fragment, reachable from helper classes
		final VideoPlayerFragment fragment = VideoPlayerFragment.this;

		int startPosition = 0;

		public PlaybackThread(int startPosition) {
			this.startPosition = startPosition;
		}

		@Override
		public void run() {
			// A thread started while paused exits without touching the player.
			if (!paused) {
				try {
					// reset() puts the player back in the idle state, so setDataSource is allowed
					// after an earlier playback or error.
					mediaPlayer.reset();
					mediaPlayer.setDataSource(videoPath);
					mediaPlayer.setDisplay(surfaceView.getHolder());
					// Replaces the FragmentPreparedListener set in setupListeners with one that
					// uses this thread's start position.
					mediaPlayer
							.setOnPreparedListener(new SeekOnPreparedListener(
									startPosition));
					mediaPlayer.prepare();
					if (looping) {
						mediaPlayer.setLooping(true);
					} else {
						mediaPlayer.setLooping(false);
					}
				} catch (Exception ex) {
					// Posts the network error UI; the inner catch swallows the failure when the
					// fragment is detached and getActivity() is null.
					try {
						getActivity().runOnUiThread(new PlaybackErrorRunnable(this));
					} catch (Exception e) {
		
					}
				}
				super.run();
			}
		}
	}

	/**
	 * DownloadRunnable appends temp.mp4 directly to this value and adds no separator.
	 */
	final String appDir = Config.appDir;

	/**
	 * Touches views, so it must run on the UI thread. When offline it shows the error state at
	 * once; otherwise it downloads on a new thread.
	 */
	void downloadVideo() {
		progressBar.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
		progressText.setText(R.string.loading);
		if (!ConnectivityChecker.isNetworkAvailable(getActivity())) {
			progressBar.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
			progressText.setText(R.string.player_network_error);
		} else {
			(new Thread(new DownloadRunnable(this))).start();
		}
	}

	private void setupListeners() {
		mediaPlayer.setOnBufferingUpdateListener(new FragmentBufferingListener(
				this));
		mediaPlayer.setOnCompletionListener(new FragmentCompletionListener(
				this));
		mediaPlayer.setOnPreparedListener(new FragmentPreparedListener(this));
	}

	/**
	 * Nulling the player after release makes the null checks in resume, pause, the surface
	 * callback and SeekOnPreparedListener skip it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		System.gc();
	}
}
