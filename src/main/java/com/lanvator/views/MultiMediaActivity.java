/*
 * Plays a preview video on a SurfaceView while the user records a dub over it, then hands
 * audioPath and any newly composed resource JSON back to the caller. onCreate builds the views and
 * player, reads the intent extras and starts AnimationLoadThread. Creating the display surface
 * triggers loadVideo, which checks the network and runs VideoDownloadRunnable on a worker thread.
 * PlayerThread resets the shared MediaPlayer onto sourcePath and prepares it; PreparedListener
 * then starts and seeks it and runs a FinishCallback. A tick counter and SeekBarRunnable poll the
 * player to drive the seek bar, the elapsed-time text and seven level bars, while ShotTask asks
 * CartoonApi for a recomposed animation and reloads the video.
 */
package com.lanvator.views;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.imaging.AudioHelper;
import com.lanvator.imaging.Config;
import com.lanvator.imaging.ConnectivityChecker;
import com.lanvator.imaging.DurationFormatter;
import com.lanvator.imaging.UserSession;
import com.lanvator.model.AnimationInfo;
import com.lanvator.task.CartoonFetcher;
import com.lanvator.view.NavigateActivity;
import com.lanvator.view.R;
import com.lanvator.widgets.LoadingDialog;
import com.lanvator.widgets.OProgressBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 预览视频
 */
public class MultiMediaActivity extends NavigateActivity {
	/**
	 * Entities JSON from a compose response with code 200; it goes back to the caller only when
	 * resourcesReady is set.
	 */
	private String resultJson;
	private String imagePath;
	TextView durationText;
	private String title;
	/**
	 * Decides whether PlayerThread makes the player loop. It comes from the "isAll" extra, which
	 * defaults to true, and restartPlayback clears it.
	 */
	private boolean loopAll = false;
	
	private TextView positionText;
	/**
	 * The seven level bars in layout order; updateProgressParts shows them by index.
	 */
	private List<View> progressParts = new ArrayList<View>();
	/**
	 * Set only by ShotTask after a 200 response, so a caller receives resEntities only after a
	 * successful compose.
	 */
	private boolean resourcesReady = false;
	private String jsonString;
	View progressBar;
	View refreshButton;
	TextView progressText;
	AudioHelper controller;
	private SurfaceView displaySurface;
	OProgressBar seekBar;
	
	/**
	 * One handler is shared by the AudioHelper built in initPlayerViews, the progress polling and
	 * the error posts, so all of them reach the UI through it.
	 */
	Handler handler = new MultiMediaHandler(this);
	/**
	 * PlayerThread always plays sourcePath; videoUri is the remote address, which ShotTask
	 * replaces after a successful compose.
	 */
	String videoUri, animSrc, audioPath,sourcePath;
	MediaPlayer mediaPlayer;
	
	final String outputDir = Config.storageRoot + "/LanvatorMedia/";
	
	Button recordButton, playButton;
	/**
	 * A single listener serves both the record and the play button.
	 */
	private View.OnClickListener clickListener = new RecordButtonClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The views and player are built before super.onCreate, so the layout set in
		// initPlayerViews is already in place while the base class runs.
		initPlayerViews();
		super.onCreate(savedInstanceState);
		// A missing "isAll" extra turns looping on. A missing "duration" leaves duration at 0, so
		// the elapsed time computed in SeekBarRunnable stays 0.
		loopAll = getIntent().getBooleanExtra("isAll", true);
		videoUri = getIntent().getStringExtra("uri");
		title = getIntent().getStringExtra("title");
		imagePath = getIntent().getStringExtra("imagePath");
		animSrc = getIntent().getStringExtra("animSrc");
		jsonString = getIntent().getStringExtra("jsonString");
		duration = getIntent().getIntExtra("duration", 0);
		loadAnimation();
	}
	
	/**
	 * Ignores the passed title and always shows the preview-and-dub string.
	 */
	@Override
	protected void setNavigationTitle(String res) {
		super.setNavigationTitle(getString(R.string.shot_preview_and_dub));
	}
	
	/**
	 * Ignores the argument and always shows the right button.
	 */
	@Override
	protected void setRightButtonVisible(boolean res) {
		super.setRightButtonVisible(true);
	}
	
	/**
	 * Stops the video and the AudioHelper before leaving, so nothing keeps playing or recording
	 * after the screen closes.
	 */
	@Override
	public void onNavigateBack(View v) {
		resetPlayback();
		super.onNavigateBack(v);
	}

	/**
	 * Stops everything, then returns result code 102. The "resEntities" extra is added only when a
	 * compose succeeded; otherwise the intent holds just the audio path.
	 */
	@Override
	protected void onLeftButtonClick(View v) {
		resetPlayback();
		
		Intent intent = new Intent();
		intent.putExtra("audio", audioPath);
		if (resourcesReady) {
			intent.putExtra("resEntities", resultJson);
		}
		
		//保存配音音频文件路径+保存一个动画播放完毕的json(资源)
		setResult(102, intent);
		super.onNavigateBack(v);
		super.onLeftButtonClick(v);
	}

	/**
	 * Runs both helper pairs. The second video stop does nothing because stopPlayer checks
	 * isPlaying. The AudioHelper gets one control call if it is recording and another if it is
	 * playing. The white background then hides the last video frame.
	 */
	private void resetPlayback() {
		stopAllPlayers();
		stopAndReset();
		displaySurface.setBackgroundColor(Color.WHITE);
	}
	
	private void loadAnimation() {
		new Thread(new AnimationLoadThread(this)).start();
	}
	
	private void initPlayerViews() {
		// The player and the AudioHelper are created before any view is looked up, because
		// setupPlayerListeners and the surface callback both use mediaPlayer.
		mediaPlayer = new MediaPlayer();
		controller = new AudioHelper(handler);
		this.setContentView(R.layout.activity_mulite_media);
		progressBar = findViewById(R.id.progressbar);
		refreshButton = findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(new RotateRefreshClickListener(this));
		progressText = (TextView) findViewById(R.id.progress_text);
		displaySurface = (SurfaceView) findViewById(R.id.display);
		displaySurface.getHolder().setKeepScreenOn(true);
		// Creating the surface is what starts loadVideo, so the video is fetched only once the
		// display can take frames.
		displaySurface.getHolder().addCallback(new SurfaceCallback());
		// Places this surface above the display_bg SurfaceView set up further down, which could
		// otherwise cover the video.
		displaySurface.setZOrderMediaOverlay(true);
		// PlayerThread installs its own PreparedListener before each prepare, so the
		// PlayerPreparedListener set here is replaced at the first playback.
		setupPlayerListeners();
		// 进度条
		seekBar = (OProgressBar) findViewById(R.id.progressbar2);
		seekBar.setBackgroundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.progressbar_bg));
		seekBar.setForegroundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.progressbar_fg));
		durationText = (TextView) findViewById(R.id.duration);
		positionText = (TextView) findViewById(R.id.positon);
		
		View recorder = findViewById(R.id.icon_recorder);
		View bar1 = findViewById(R.id.progressbar_part1);
		View bar2 = findViewById(R.id.progressbar_part2);
		View bar3 = findViewById(R.id.progressbar_part3);
		View bar4 = findViewById(R.id.progressbar_part4);
		View bar5 = findViewById(R.id.progressbar_part5);
		View bar6 = findViewById(R.id.progressbar_part6);
		View bar7 = findViewById(R.id.progressbar_part7);
		
		progressParts.add(bar1);
		progressParts.add(bar2);
		progressParts.add(bar3);
		progressParts.add(bar4);
		progressParts.add(bar5);
		progressParts.add(bar6);
		progressParts.add(bar7);
		
		recorder.getViewTreeObserver().addOnGlobalLayoutListener(new MicIconLayoutListener(this, recorder));		
		bar1.getViewTreeObserver().addOnGlobalLayoutListener(new ProgressBar1LayoutListener(this, bar1));		
		bar2.getViewTreeObserver().addOnGlobalLayoutListener(new ProgressBar2LayoutListener(this, bar2));
		bar3.getViewTreeObserver().addOnGlobalLayoutListener(new ProgressBar3LayoutListener(this, bar3));		
		bar4.getViewTreeObserver().addOnGlobalLayoutListener(new ProgressBar4LayoutListener(this, bar4));
		bar5.getViewTreeObserver().addOnGlobalLayoutListener(new ProgressBar5LayoutListener(this, bar5));		
		bar6.getViewTreeObserver().addOnGlobalLayoutListener(new ProgressBar6LayoutListener(this, bar6));		
		bar7.getViewTreeObserver().addOnGlobalLayoutListener(new MediaLayoutListener(this, bar7));
		
		recordButton = (Button) findViewById(R.id.btn_record);
		playButton = (Button) findViewById(R.id.btn_play);
		
		recordButton.setEnabled(false);
		recordButton.setOnClickListener(clickListener);
		playButton.setOnClickListener(clickListener);
		
		// Stretches the window to fill the screen, anchors it to the top and keeps the screen on.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		lp.gravity = Gravity.TOP;
		this.getWindow().setAttributes(lp);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		SurfaceView surface = (SurfaceView) findViewById(R.id.display_bg);
		surface.getHolder().addCallback(new BlankSurfaceCallback(this));
		
		int[] buttons = new int[] {
				R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,R.id.button6
		};
		
		// Each of the six buttons gets a listener that carries its position 0 to 5 in this array.
		for (int i = 0; i < buttons.length; i ++) {
			findViewById(buttons[i]).setOnClickListener(new MediaItemClickListener(this, i));
		}
	}
	
	/**
	 * Runs when a recording ends. It re-enables Play, restores the record label and runs
	 * stopAllPlayers, which stops the video and sends the AudioHelper a control call if it still
	 * reports recording.
	 */
	final void onRecordFinished() {
		playButton.setEnabled(true);
		recordButton.setText(R.string.record_start);
		//重置音频播放器和视频播放器
		stopAllPlayers();
	}
	
	/**
	 * Stops the video, then sends control(1, 1) only while the AudioHelper reports recording.
	 */
	private void stopAllPlayers() {
		stopPlayer();
		startRecorder();
	}

	/**
	 * Stops the video, then sends control(0, 4) only while the AudioHelper reports playing.
	 */
	private void stopAndReset() {
		stopPlayer();
		resetRecorder();
	}
	
	private void stopPlayer() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		}
	}

	private void resetRecorder() {
		if (controller.isPlaying()) {
			controller.control(0, 4);
		}
	}
	
	private void startRecorder() {
		if (controller.isRecording()) {
			controller.control(1, 1);
		}
	}
	
	/**
	 * Touches views, so it must run on the UI thread; surfaceCreated and ShotTask.onPostExecute
	 * both call it from there. Without a network it shows the refresh button and an error instead
	 * of starting a download.
	 */
	final void loadVideo() {
		progressBar.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
		progressText.setText(R.string.loading);
		
		if (!ConnectivityChecker.isNetworkAvailable(this)) {
			progressBar.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
			progressText.setText(R.string.player_network_error);
		} else {
			new Thread(new VideoDownloadRunnable(this)).start();
		}
	}
	
	/**
	 * Starts playback from position 0 and runs ActivityRefreshCallback once the player has
	 * started.
	 */
	final void recordAudio() throws IOException {
		FinishCallback callback = new ActivityRefreshCallback(this);
		prepareAndPlay(callback);
	}
	
	/**
	 * Each playback uses a new PlayerThread, because prepare blocks and must stay off the UI
	 * thread. Playback always starts at position 0.
	 */
	void prepareAndPlay(FinishCallback callback) {
		Thread playerThread = new PlayerThread(0, callback);
		playerThread.start();
	}
	
	/**
	 * Does nothing until the AudioHelper has an audio path.
	 */
	final void pauseRecording() {
		if (controller != null && controller.getAudioPath() != null) {
			controller.startPlaying(2, 3);
		}
	}

	/**
	 * Clears loopAll before the new thread reads it, so the replay stops at the end of the clip.
	 */
	final void restartPlayback(boolean isRecording) {
		loopAll = false;
		FinishCallback callback = new ActivityFlagCallback(this, isRecording);
		prepareAndPlay(callback);
	}
	
	/**
	 * Silences the video so only the live input matters, then starts the AudioHelper with one of
	 * two argument pairs, chosen by preview.
	 */
	final void mutePlayer(boolean preview) {
		mediaPlayer.setVolume(0.0f, 0.0f);
		if(preview) {
			controller.startRecording(0, 6);
		} else {
			controller.startRecording(0, 1);
		}
	}
	
	class PlayerThread extends Thread {
		/**
		 * Position in milliseconds that PreparedListener passes to seekTo once the player is
		 * prepared.
		 */
		int startPosition = 0;
		private FinishCallback finishCallback;

		public PlayerThread(int position, FinishCallback callback) {
			this.startPosition = position;
			this.finishCallback = callback;
		}

		@Override
		public void run() {
			Message.obtain();
			try {
				Log.i("hck", "runrun  "+sourcePath);
				// reset returns the shared player to the idle state, so setDataSource can be
				// called again after an earlier playback or error.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(sourcePath);
				mediaPlayer.setDisplay(displaySurface.getHolder());
				// Installed before prepare, so this run's start position and callback are the ones
				// used when preparation completes.
				mediaPlayer.setOnPreparedListener(new PreparedListener(startPosition, finishCallback));
				// MediaPlayer delivers onPrepared on the looper of the thread that created it,
				// which is the UI thread here. That is why PreparedListener can change view
				// visibility.
				mediaPlayer.prepare();
				if (loopAll) {
					mediaPlayer.setLooping(true);
				} else {
					mediaPlayer.setLooping(false);
				}
			} catch (Exception e) {
				// A video that will not play shows the same error and refresh button as a failed
				// download.
				handler.post(new DownloadErrorRunnable(new VideoDownloadRunnable(MultiMediaActivity.this)));
			}
			super.run();
		}
	}
	
	final void runOnUi() {
		handler.post(new PlaybackPreparedRunnable(this));
	}
	/**
	 * Length taken from the "duration" extra; SeekBarRunnable scales it by the played fraction to
	 * get playedSeconds.
	 */
	int duration;
	int playedSeconds = 0;
	
	/**
	 * Raising tick makes any SeekBarRunnable already queued see a stale position and stop. The new
	 * runnable is then posted after updateInterval ms. For example, a runnable with position 3
	 * stops once a restart sets tick to 4.
	 */
	final void startProgressUpdates() {
		cancelTicks();
		tick ++;
		SeekBarRunnable r = new SeekBarRunnable();
		r.position = tick;
		handler.postDelayed(r, updateInterval);
	}

	private void cancelTicks() {
	}
	
	/**
	 * Generation counter for the polling loop; only the runnable whose position equals tick keeps
	 * running.
	 */
	int tick = 0;
	/**
	 * Amplitude per visible level bar. A maximum amplitude of 1900 gives 1900 / 600 = 3, so bars 0
	 * to 3 show.
	 */
	private int stepSize = 600;
	/**
	 * Delay in milliseconds between polls.
	 */
	private int updateInterval = 100;
	
	private class SeekBarRunnable implements Runnable {
		public int position;
		
		@Override
		public void run() {
			// A runnable from an older generation simply drops out here and does not repost
			// itself.
			if (position == tick) {
				if (mediaPlayer != null && seekBar != null && positionText != null) {								
					// The seek bar receives the raw player position in milliseconds.
					seekBar.setProgress(mediaPlayer.getCurrentPosition());		
					if (mediaPlayer != null) {
						if (mediaPlayer.getDuration() > 0) {
							// Multiplies before dividing to keep integer precision. With duration
							// 30 and position 12000 of 60000 ms this gives 30 × 12000 / 60000 = 6.
							// A player duration of 0 skips the update and keeps the last value.
							playedSeconds = duration * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
						}
					}
					positionText.setText(DurationFormatter.formatDuration("m:ss", playedSeconds));
					updateSeekBar();
					// Reposts itself, so polling continues until tick changes or one of the
					// checked fields is null.
					handler.postDelayed(this, updateInterval);
				}
			}
		}
	}
	
	/**
	 * The level bars move only while the AudioHelper reports recording; otherwise they keep their
	 * last state.
	 */
	private void updateSeekBar() {
		if (controller != null && controller.isRecording()) {
			int newSize = controller.getMaxAmplitude() / stepSize;
			updateProgressParts(newSize);
		}	
	}

	/**
	 * Shows bars 0 through newSize inclusive and hides the rest. A newSize of 0 still shows one
	 * bar, 6 or more shows all seven, and a negative value hides every bar.
	 */
	void updateProgressParts(int newSize) {
		for (int i = 0; i < progressParts.size(); i ++) {
			if (i <= newSize) {
				progressParts.get(i).setVisibility(View.VISIBLE);
			} else {
				progressParts.get(i).setVisibility(View.INVISIBLE);
			}	
		}
	}
	
	private void setupPlayerListeners() {
		mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
		mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
	}
	
	/**
	 * Releases the player and sets it to null, which the null checks in SeekBarRunnable,
	 * PreparedListener and the surface callback rely on. It then frees the seek bar bitmaps.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null != mediaPlayer){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		if (seekBar != null) {
			seekBar.recycleBitmaps();
		}
		
		System.gc();
	}
	
	/**
	 * Starts playback, jumps to the requested position, hides the loading indicator and then
	 * notifies the callback, which may be null.
	 */
	class PreparedListener implements MediaPlayer.OnPreparedListener {
		int seekPosition;
		private FinishCallback callback;

		public PreparedListener(int pos, FinishCallback callback) {
			this.seekPosition = pos;
			this.callback = callback;
		}
		
		@Override
		public void onPrepared(MediaPlayer mp) {
			if (mediaPlayer != null) {
				//开始播放媒体播放器
				mediaPlayer.start();
				mediaPlayer.seekTo(seekPosition);
				progressBar.setVisibility(View.GONE);
				progressText.setVisibility(View.GONE);
				if (callback != null) {
					callback.onFinished();
				}
			}
		}
	}

	// 播放器准备好并开始播放后回调
	interface FinishCallback {
		void onFinished();
	}

	/**
	 * Loading is driven by the surface lifecycle. Creating the surface loads the video; destroying
	 * it stops playback and puts the loading text back for the next creation.
	 */
	private class SurfaceCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder arg0) {
			loadVideo();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder arg0) {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					//停止媒体播放器
					mediaPlayer.stop();
				}
			}
			
			if (displaySurface != null) {
				displaySurface.setBackgroundColor(Color.WHITE);
			}
			
			if (progressText != null) {
				progressText.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Recomposes the animation off the UI thread. It first stops playback and shows a cancellable
	 * loading dialog, then calls CartoonApi, and finally dismisses the dialog and reloads the
	 * video.
	 */
	class ShotTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			stopAndReset();
			LoadingDialog.show(MultiMediaActivity.this, new CancelTaskCallback(this));
			super.onPreExecute();
		}
		
		@Override
		protected Integer doInBackground(Integer... params) {
			// The caller must pass exactly one id; params[0] is read without a length check.
			int id = params[0];
			requestAnimation(id);
			return id;
		}
		
		/**
		 * Maps the id to the action code sent with the compose call: 0 → 2, 2 → 8, 3 → 6, 4 → 0, 5
		 * → 7. An id of 1, or any other id, keeps 1.
		 */
		void requestAnimation(int id) {
			try {
				int act = 1;
				switch (id) {
				case 0:
					act = 2;
					break;
					
				case 2:
					act = 8;
					break;
					
				case 3:
					act = 6;
					break;
					
				case 4:
					act = 0;
					break;
					
				case 5:
					act = 7;
					break;
					
				default:
					break;
				}
				
				AnimationInfo animation = AnimationInfo.fromJson(jsonString);
				ApiResponse response = CartoonApi.composeCameraToAnimation2(UserSession.userSecret, animation.getActionSpec(), animation.getActionSrcs(), "", act);
				
				// On 200 the video address and result JSON are replaced and a reload starts. On
				// 202 the request is handed to CartoonFetcher along with the id. Any other code,
				// or any exception, leaves the fields unchanged, and onPostExecute still runs.
				if (response.getCode() == 200) {
					JSONObject json = new JSONObject(response.getEntities());
					videoUri = CartoonApi.buildFileNameUrl(json.getString("AnimationSrc"));
					resourcesReady = true;
					resultJson = response.getEntities();
					
					loadAnimation();
				} else if (response.getCode() == 202) {
					CartoonFetcher fetcher = new CartoonFetcher();
					fetcher.callWithSession(new ResponseCodeCallback(this, id));
				}
			} catch (Exception ex) {
				
			}
		}
		
		/**
		 * Runs on the UI thread, so it can dismiss the dialog and call loadVideo.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			onAnimationReady(result);
			super.onPostExecute(result);
		}

		protected void onAnimationReady(Integer result) {
			LoadingDialog.dismiss();
			loadVideo();
		}
	}
}
