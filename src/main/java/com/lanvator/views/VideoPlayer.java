/*
 * Full-screen activity that plays one video on a SurfaceView. When the display surface is created,
 * an existing local file named by the src extra is played at once on a PlaybackThread. Otherwise
 * loadVideo checks the network and either starts CopyVideoRunnable on a background thread or shows
 * a retry button. PlaybackThread resets the shared MediaPlayer, binds it to the surface and
 * prepares it, and its PreparedListener starts playback and hides the progress views. onDestroy
 * releases the player and sets it to null, which the null checks in the callbacks rely on.
 */
package com.lanvator.views;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvator.imaging.Config;
import com.lanvator.imaging.ConnectivityChecker;
import com.lanvator.view.NavigateActivity;
import com.lanvator.view.R;

import java.io.File;

public class VideoPlayer extends NavigateActivity {

	private MediaPlayer mediaPlayer;
	private SurfaceView display;
	/**
	 * Whether playback loops; onCreate sets it from the isAll extra, which defaults to true.
	 */
	private boolean looping = false;
	final String appDir = Config.appDir;

	View progressBar;
	View refreshButton;
	TextView progressText;
	LinearLayout leftButton3;
	LinearLayout centerButton;
	String videoPath;
	String uri;
	String imagePath;
	String title;
	String animSrc;
	String src;
	String sender;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The views and player are built before super.onCreate. The "sender" extra is read inside
		// initPlayerViews; the other extras are read below.
		initPlayerViews();
		super.onCreate(savedInstanceState);
		looping = getIntent().getBooleanExtra("isAll", true);
		uri = getIntent().getStringExtra("uri");
		title = getIntent().getStringExtra("title");
		imagePath = getIntent().getStringExtra("imagePath");
		animSrc = getIntent().getStringExtra("animSrc");
		src = getIntent().getStringExtra("src");
		setNavigationTitle(title);
	}

	@Override
	public void onNavigateBack(View view) {
		display.setBackgroundColor(Color.WHITE);
		this.finish();
	}

	void handleClick(View view) {
		onNavigateBack(view);
	}

	private void initPlayerViews() {
		mediaPlayer = new MediaPlayer();
		setContentView(R.layout.video_player);
		progressBar = findViewById(R.id.progressbar);
		refreshButton = findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(new RotateClickListener(this));
		progressText = (TextView) findViewById(R.id.progress_text);
		centerButton = (LinearLayout) findViewById(R.id.btn_center);
		leftButton3 = (LinearLayout) findViewById(R.id.btn_right);
		// The right-hand button reads save when the sender extra names EditFragment or
		// NewPlayFragmentActivity, and share for any other sender or a missing one.
		sender = getIntent().getStringExtra("sender");
		if (sender != null
				&& (EditFragment.class.getName().equals(sender) || NewPlayFragmentActivity.class
						.getName().equals(sender))) {
			TextView text = (TextView) leftButton3.findViewById(R.id.text);
			text.setText(R.string.common_save);
		} else {
			TextView text = (TextView) leftButton3.findViewById(R.id.text);
			text.setText(R.string.share);
		}
		((TextView) centerButton.findViewById(R.id.text)).setText(R.string.return_button_text);
		centerButton.setOnClickListener(new PlayerClickListener(this));
		leftButton3.setOnClickListener(new BackClickListener(this));
		
		display = (SurfaceView) findViewById(R.id.display);
		display.getHolder().setKeepScreenOn(true);
		display.getHolder().addCallback(new VideoSurfaceCallback());
		setMediaListeners();

		// set layout for display
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// -1 is MATCH_PARENT, so the window fills the screen and is anchored at the top.
		params.width = -1;
		params.height = -1;
		params.gravity = Gravity.TOP;
		getWindow().setAttributes(params);
		// keep screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		SurfaceView displayBg = (SurfaceView) findViewById(R.id.display_bg);
		displayBg.getHolder().addCallback(new DisplayBackgroundCallback(this));
	}

	private class VideoSurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// A missing src, or a path with no file behind it, falls through to loadVideo.
			boolean hasLocalFile = src != null && new File(src).exists();
			if (hasLocalFile) {
				videoPath = src;
				Thread videoCopy = new PlaybackThread(0);
				videoCopy.start();
			} else {
				loadVideo();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// These null checks cover the case where onDestroy has already released and cleared
			// mediaPlayer.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			if (display != null) {
				display.setBackgroundColor(Color.WHITE);
			}
			if (progressText != null) {
				progressText.setVisibility(View.VISIBLE);
			}
		}
	}

	class PlaybackThread extends Thread {
		final VideoPlayer videoPlayer = VideoPlayer.this;

		int seekPosition = 0;

		public PlaybackThread(int seekPosition) {
			this.seekPosition = seekPosition;
		}

		@Override
		public void run() {
			try {
				// reset returns the shared player to its idle state so a new data source can be
				// set, even after earlier playback.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(videoPath);
				mediaPlayer.setDisplay(display.getHolder());
				// Replaces the prepared listener set in setMediaListeners, so this run's
				// seekPosition is the one used.
				mediaPlayer.setOnPreparedListener(new PreparedListener(seekPosition));
				// prepare blocks this worker thread rather than the UI thread; any failure in
				// these steps, such as an unreadable path, posts PlayerNetworkErrorRunnable to the
				// UI thread.
				mediaPlayer.prepare();

				if (looping) {
					mediaPlayer.setLooping(true);
				} else {
					mediaPlayer.setLooping(false);
				}
			} catch (Exception e) {
				runOnUiThread(new PlayerNetworkErrorRunnable(this));
			}
			super.run();
		}
	}

	private void setMediaListeners() {
		mediaPlayer.setOnBufferingUpdateListener(new PlayerBufferingListener2(this));
		mediaPlayer.setOnCompletionListener(new PlayerCompletionListener2(this));
		mediaPlayer.setOnPreparedListener(new PlayerPreparedListener3(this));
	}

	class PreparedListener implements MediaPlayer.OnPreparedListener {

		int seekPosition;

		public PreparedListener(int seekPosition) {
			this.seekPosition = seekPosition;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			// A null mediaPlayer means onDestroy has run, so playback is not started.
			if (mediaPlayer != null) {
				mediaPlayer.start();
				// Playback starts before the seek; with seekPosition 0 it plays from the
				// beginning.
				mediaPlayer.seekTo(seekPosition);
				progressBar.setVisibility(View.GONE);
				progressText.setVisibility(View.GONE);
			}
		}
	}

	final void loadVideo() {
		// Shows the spinner and loading text first. Without a network, it swaps to the refresh
		// button and the network-error text and returns without starting a thread.
		progressBar.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
		progressText.setText(R.string.loading);
		if (!ConnectivityChecker.isNetworkAvailable(com.lanvator.views.VideoPlayer.this)) {
			progressBar.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
			progressText.setText(R.string.player_network_error);
			return;
		}
		Thread thread = new Thread(new CopyVideoRunnable(this));
		thread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy. Stopping, releasing and nulling here make the later null
		// checks in the callbacks skip the released player.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		System.gc();
	}
}
