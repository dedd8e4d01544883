/*
 * Shows a video above its comment list and lets the user post comments and replies. Playback
 * follows one chain: surfaceCreated calls loadVideo, which checks connectivity and runs
 * VideoLoadTask on a thread; FileDownloadTask then sets videoPath and starts PlaybackThread;
 * finally PreparedListener starts playback and updates the save button. Comments are fetched in
 * onResume, and CommentHandler replaces or extends the shared comments list that CommentAdapter
 * displays. replyUid and replyIndex hold the current reply target, which is set by the reply
 * listeners and read when sending and inserting. setData supplies the video, share and save-button
 * fields that loading, sharing and saving read.
 */
package com.lanvator.views;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvator.task.AccountTask;
import com.lanvator.handler.MessageHandler;
import com.lanvator.model.Comment;
import com.lanvator.task.CheckTask;
import com.lanvator.imaging.Config;
import com.lanvator.imaging.ConnectivityChecker;
import com.lanvator.imaging.FileUtil;
import com.lanvator.imaging.UserSession;
import com.lanvator.view.R;
import com.lanvator.widgets.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoCommentFragment extends Fragment {

	private SurfaceView surfaceView;
	/**
	 * Package-visible so that the error runnables and the refresh listener can switch between
	 * spinner, refresh button and message.
	 */
	View progressBar;
	View refreshButton;
	TextView progressText;

	private ImageView imageBorder;
	private FrameLayout displayContainer;
	/**
	 * Left resets the reply target and opens the input, centre opens sharing, right opens the
	 * editor (wired in buildLayout).
	 */
	LinearLayout leftButton, centerButton, rightButton;

	private MediaPlayer mediaPlayer;
	/**
	 * Applied to the player after each prepare in PlaybackThread.
	 */
	private boolean loop = false;
	/**
	 * Becomes true after the first prepare; until then setSaveButtonVisible only stores its flag.
	 */
	private boolean prepared = false;

	/**
	 * When false, updateSaveButton leaves the save button as it is instead of hiding or showing
	 * it.
	 */
	private boolean saveButtonVisible = true;

	/**
	 * Set by setData and read by SharePopupListener and OpenEditorListener.
	 */
	String shareTitle, shareText, shareId, animationModel;
	private String localVideoPath;
	/**
	 * Saved copies are named "lanvator" + videoId + ".mp4" in this folder, e.g. video 42 becomes
	 * DCIM/Camera/lanvator42.mp4. updateSaveButton checks this same name.
	 */
	private final String cameraDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/DCIM/Camera";

	/**
	 * Used to fetch and send comments and to name the saved copy.
	 */
	int videoId;
	/**
	 * The address that VideoLoadTask downloads.
	 */
	String videoUrl;
	/**
	 * Null until FileDownloadTask sets it to the downloaded file; PlaybackThread and saveVideo
	 * read it.
	 */
	String videoPath;
	/**
	 * A view owned elsewhere and passed in through setData; updateSaveButton and saveVideo use it,
	 * so setData must come before playback prepares.
	 */
	private View saveButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return buildLayout(inflater);
	}

	private View inputArea;
	EditText commentEdit;
	TextView commentCount;
	private Button sendButton;

	/**
	 * 0 together with replyIndex -1 means a top-level comment; ReplyClickListener sets both,
	 * ReplyResetListener restores both, and CommentHandler inserts at replyIndex + 1.
	 */
	int replyUid = 0;
	int replyIndex = -1;

	AccountTask accountTask;
	/**
	 * Starts as an empty list so that getCount works before the first fetch; CommentHandler
	 * replaces it or inserts into it, and the adapter and listeners index it.
	 */
	List<Comment> comments = new ArrayList<Comment>();

	@Override
	public void onResume() {
		// The task is created once and kept, so every resume refetches the comments through the
		// same handler.
		if (accountTask == null) {
			accountTask = new AccountTask(handler);
		}
		// fetch comments for this video
		accountTask.fetchComments(UserSession.userSecret, videoId);
		super.onResume();
	}

	private View buildLayout(LayoutInflater inflater) {
		// A new player is made on every layout build. onDestroy() releases it and nulls the field.
		mediaPlayer = new MediaPlayer();
		View view = inflater
				.inflate(R.layout.fragment_player_with_comment, null);
		displayContainer = (FrameLayout) view
				.findViewById(R.id.display_container);
		progressBar = view.findViewById(R.id.progressbar);
		refreshButton = view.findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		progressText = (TextView) view.findViewById(R.id.progress_text);

		imageBorder = (ImageView) view.findViewById(R.id.img_border);

		leftButton = (LinearLayout) view.findViewById(R.id.btn_left);
		centerButton = (LinearLayout) view.findViewById(R.id.btn_center);
		rightButton = (LinearLayout) view.findViewById(R.id.btn_right);

		leftButton.setOnClickListener(new ReplyResetListener(this));
		centerButton.setOnClickListener(new SharePopupListener(this));
		rightButton.setOnClickListener(new OpenEditorListener(this));

		// configure surface
		surfaceView = (SurfaceView) view.findViewById(R.id.display);
		// Keeps the screen on while this surface is shown.
		surfaceView.getHolder().setKeepScreenOn(true);
		// Loading starts only from SurfaceCallback.surfaceCreated, so nothing downloads until this
		// surface exists.
		surfaceView.getHolder().addCallback(new SurfaceCallback());
		// Places the video surface above the white background surface and below the window's own
		// views.
		surfaceView.setZOrderMediaOverlay(true);
		ListView list = (ListView) view.findViewById(R.id.listview1);
		View headerView = inflater
				.inflate(R.layout.headerview_comment, null);
		commentCount = (TextView) headerView
				.findViewById(R.id.textview1);
		// The header is added before setAdapter, which older platform versions require.
		list.addHeaderView(headerView);
		// The adapter field is initialised at construction, so it is non-null here.
		list.setAdapter(adapter);

		inputArea = view.findViewById(R.id.area_input);
		commentEdit = (EditText) view.findViewById(R.id.edit_comment);
		sendButton = (Button) view.findViewById(R.id.btn_comment);

		sendButton.setOnClickListener(new SendCommentListener(this));
		// Starts with the input area hidden and empty; commentEdit and inputArea must already be
		// assigned above.
		resetInput();

		// configure background surface
		SurfaceView bgSurfaceView = (SurfaceView) view
				.findViewById(R.id.display_bg);
		// The background surface is only painted white when it is created.
		bgSurfaceView.getHolder().addCallback(new CommentBlankSurfaceCallback(this));

		return view;
	}

	/**
	 * Resets and prepares the player on its own thread using videoPath, and PreparedListener later
	 * starts it and seeks to position. Any exception posts ShowErrorRunnable through the handler.
	 */
	class PlaybackThread extends Thread {

		int position = 0;

		public PlaybackThread(int position) {
			this.position = position;
		}

		@Override
		public void run() {
			// stopped is checked only once, at the start; a stopPlayback after this point does not
			// abort the prepare.
			if (!stopped) {
				try {
					// reset returns the player to idle so that setDataSource is allowed again
					// after an earlier run.
					mediaPlayer.reset();
					mediaPlayer.setDataSource(videoPath);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setDisplay(surfaceView.getHolder());
					mediaPlayer.setOnPreparedListener(new PreparedListener(
							position));
					// prepare blocks this thread; the prepared callback goes to the looper of the
					// thread that created the player (the UI thread, in buildLayout), which is why
					// PreparedListener can touch views.
					mediaPlayer.prepare();
					// Looping is set after prepare, while the player is in the prepared state.
					if (loop) {
						mediaPlayer.setLooping(true);
					} else {
						mediaPlayer.setLooping(false);
					}
				} catch (Exception ex) {
					handler.post(new ShowErrorRunnable(VideoCommentFragment.this));
				}
				super.run();
			}
		}
	}

	/**
	 * Carries the start position into the prepared callback.
	 */
	private class PreparedListener implements MediaPlayer.OnPreparedListener {

		int position;

		public PreparedListener(int position) {
			this.position = position;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			// Checks the field, not mp, because onDestroy() may already have released the player and set
			// it to null.
			if (mediaPlayer != null) {
				Log.i("@zls", "prepared state=" + surfaceState);
				mediaPlayer.start();
				// Seeks after starting; with position 0 playback simply runs from the beginning.
				mediaPlayer.seekTo(position);
				progressBar.setVisibility(View.GONE);
				progressText.setVisibility(View.GONE);
				updateSaveButton();
				// Set last, so setSaveButtonVisible calls updateSaveButton only once this point
				// has been reached.
				prepared = true;
			}
		}
	}

	/**
	 * Set by stopPlayback and cleared by startPlayback; PlaybackThread skips all work while it is
	 * true.
	 */
	private boolean stopped = false;
	/**
	 * Only written by SurfaceCallback and logged.
	 */
	private int surfaceState = 0;

	// 0: init, 1 : created, 2: destroy
	public void startPlayback() {
		// Clears stopped first so that the new thread does not skip its work; a new thread starts
		// from 0 only when nothing is playing.
		stopped = false;
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			new PlaybackThread(0).start();
		}
	}

	public void stopPlayback() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			// Leaves the player stopped; the next PlaybackThread's reset makes it usable again.
			mediaPlayer.stop();
		}
		stopped = true;
	}

	/**
	 * Only stores values; loading starts later, when the surface is created.
	 */
	public void setData(View saveButton, boolean loop, String videoUrl,
			String shareTitle, String shareText, String shareId,
			String animationModel, int videoId, String localVideoPath) {
		this.loop = loop;
		this.videoUrl = videoUrl;
		this.shareTitle = shareTitle;
		this.shareText = shareText;
		this.shareId = shareId;
		this.animationModel = animationModel;
		this.videoId = videoId;
		this.localVideoPath = localVideoPath;
		this.saveButton = saveButton;
	}

	/**
	 * Copies the downloaded file into cameraDir and broadcasts a media scan so galleries list it.
	 * The toasts, button change and broadcast happen only while getActivity() is non-null and not finishing.
	 */
	public void saveVideo() {

		// Expects videoPath to be set by a finished download; new File with a null path throws.
		File videoFile = new File(videoPath);
		if (videoFile.exists()) {
			String videoToFile = cameraDir + "/lanvator" + videoId + ".mp4";
			boolean copyResult = FileUtil.copyFile(videoPath, videoToFile);
			if (copyResult) {
				if (getActivity() != null && !getActivity().isFinishing()) {

					ToastHelper.showToast(getActivity(),
							getString(R.string.viewer_saved));
					saveButton.setVisibility(View.GONE);
					Intent scanIntent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					scanIntent.setData(Uri.fromFile(new File(cameraDir
							+ "/lanvator" + videoId + ".mp4")));
					getActivity().sendBroadcast(scanIntent);
				}
			} else {
				if (getActivity() != null && !getActivity().isFinishing()) {
					ToastHelper.showToast(getActivity(), getString(R.string.viewer_save_faild));
				}
			}
		}
		// Started on a new thread in every case, even when the file did not exist or the copy
		// failed.
		CheckTask task = new CheckTask(4, "1");
		Thread thread = new Thread(task);
		thread.start();
	}

	/**
	 * Applied at once only after playback has prepared; before that, PreparedListener applies the
	 * stored flag.
	 */
	public void setSaveButtonVisible(boolean visible) {
		saveButtonVisible = visible;
		if (prepared) {
			updateSaveButton();
		}
	}

	private void updateSaveButton() {
		if (saveButtonVisible) {
			// With the flag true, the button hides when the saved copy already exists and shows
			// otherwise.
			File videoFile = new File(cameraDir + "/lanvator" + videoId + ".mp4");
			if (videoFile.exists()) {
				saveButton.setVisibility(View.GONE);
			} else {
				saveButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Each call starts a new download thread; it is called on each surface creation and on each
	 * refresh click.
	 */
	final void loadVideo() {
		progressBar.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);

		progressText.setText(R.string.loading);
		if (!ConnectivityChecker.isNetworkAvailable(getActivity())) {
			progressBar.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
			progressText.setText(R.string.player_network_error);
		} else {
			new Thread(new VideoLoadTask(this)).start();
		}
	}

	private class SurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Every creation, including returning to this screen, triggers a full reload and
			// download.
			surfaceState = 1;
			Log.i("@zls", "created state=" + surfaceState);
			loadVideo();

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Playback stops because the display surface is going away; the player keeps its state
			// until the next reset.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			if (surfaceView != null) {
			}
			if (progressText != null) {
				// Shown again so that the message is visible while the next load runs.
				progressText.setVisibility(View.VISIBLE);
			}
			surfaceState = 2;
			Log.i("@zls", "destoryed state=" + surfaceState);
		}
	}

	final void showInput() {
		inputArea.setVisibility(View.VISIBLE);
	}

	final void resetInput() {
		commentEdit.setText("");
		inputArea.setVisibility(View.GONE);
	}

	/**
	 * index must be between 0 and size; CommentHandler passes replyIndex + 1.
	 */
	void insertComment(int index, Comment comment) {
		comments.add(index, comment);
	}

	/**
	 * Download folder; VideoLoadTask writes appDir + "temp.mp4" there, so each load overwrites the
	 * same file.
	 */
	final String appDir = Config.appDir;

	/**
	 * An inner class, so the adapter creates it with fragment.new.
	 */
	class CommentViewHolder {
		public TextView nameView;
		public TextView timeView;
		public TextView contentView;
		public View replyView;
	}

	/**
	 * Created at construction so that buildLayout can attach it to the list.
	 */
	BaseAdapter adapter = new CommentAdapter(this);

	/**
	 * Created with the fragment; AccountTask and the error runnables use it to reach the UI.
	 */
	public MessageHandler handler = new CommentHandler(
			VideoCommentFragment.this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the player and nulls the field, so startPlayback, stopPlayback and
		// PreparedListener skip it afterwards.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Only a request; the runtime may ignore it.
		System.gc();
	}
}
