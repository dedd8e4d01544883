/*
 * Plays one video on a SurfaceView above a list of comments, with a hidden input area for writing
 * one. onCreate builds the views, reads the clip's details from the intent and calls fetchComments
 * for animationId on an AccountTask built with commentHandler. Playback begins once the surface
 * exists: loadVideo checks the network and runs VideoLoadRunnable on a new thread, PrepareThread
 * loads videoPath into the shared MediaPlayer, and SeekOnPreparedListener starts it and hides the
 * progress views. The player is stopped when the surface goes away and released in onDestroy; an
 * upward swipe of more than 100 pixels closes the screen.
 */
package com.lanvator.views;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvator.handler.MessageHandler;
import com.lanvator.imaging.ConnectivityChecker;
import com.lanvator.imaging.Config;
import com.lanvator.imaging.UserSession;
import com.lanvator.model.Comment;
import com.lanvator.task.AccountTask;
import com.lanvator.view.NavigateActivity;
import com.lanvator.view.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlayerWithCommentActivity extends NavigateActivity
{
	private SurfaceView surfaceView;
	private MediaPlayer mediaPlayer;
	
	private FrameLayout displayContainer;
	private ImageView borderImage;
	View progressBar;
	View refreshButton;
	TextView progressText;
	LinearLayout leftButton2;

	LinearLayout centerButton;
	LinearLayout rightButton2;

	String uri;
	String title;
	String animSrc;
	String imagePath;
	String jsonString;
	int animationId;
	/**
	 * Set only when the src extra names a file that exists on disk; otherwise it stays null.
	 */
	String videoPath;
	
	/**
	 * Overwritten in onCreate from the isAll extra, which defaults to true, so playback loops
	 * unless the caller passes false.
	 */
	private boolean loopPlayback = false;
	
	private float downY, upY;

	int pageIndex = 0, selectedIndex = -1;
	final String appDir = Config.appDir;

	private View inputArea;
	EditText commentInput;
	TextView headerText;
	private Button sendButton;
	List<Comment> comments = new ArrayList<Comment>();
	BaseAdapter commentAdapter = new CommentListAdapter(this);
	
	AccountTask commentRequester;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Views are built before super.onCreate, so they already exist when the superclass's
		// onCreate runs.
		initPlayerViews();
		super.onCreate(savedInstanceState);
		this.loopPlayback = getIntent().getBooleanExtra("isAll", true);
		this.uri = getIntent().getStringExtra("uri");
		this.title = getIntent().getStringExtra("title");
		this.imagePath = getIntent().getStringExtra("imagePath");
		this.animSrc = getIntent().getStringExtra("animSrc");
		this.jsonString = getIntent().getStringExtra("jsonString");
		this.animationId = getIntent().getIntExtra("animationId", 0);
		
		// A src path replaces videoPath only when that file exists; a missing file or absent extra
		// leaves videoPath null.
		String src = getIntent().getStringExtra("src");
		if(src != null && new File(src).exists())
		{
			this.videoPath = src;
		}
		
		// Calls the superclass version directly, so the intent title is shown rather than the
		// fixed string from this class's override.
		super.setNavigationTitle(this.title);
		
		commentRequester = new AccountTask(commentHandler);
		
		commentRequester.fetchComments(UserSession.userSecret, animationId);
	}
	
	/**
	 * Any call routed through this override shows the fixed play-news string and ignores the title
	 * passed in.
	 */
	@Override
	protected void setNavigationTitle(String title)
	{
		super.setNavigationTitle(getString(R.string.lanvator_play_news));
	}
	
	@Override
	public void onNavigateBack(View v)
	{
		surfaceView.setBackgroundColor(Color.WHITE);
		finish();
	}
	
	private void initPlayerViews()
	{
		this.mediaPlayer = new MediaPlayer();
		setContentView(R.layout.activity_player_with_comment);
		
		this.displayContainer = (FrameLayout) this.findViewById(R.id.display_container);
		this.progressBar = (View) this.findViewById(R.id.progressbar);
		refreshButton = (View) this.findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				loadVideo();
			}
		});
		
		this.progressText = (TextView) this.findViewById(R.id.progress_text);
		
		this.borderImage = (ImageView) findViewById(R.id.img_border);
		
		this.leftButton2 = (LinearLayout) this.findViewById(R.id.btn_left);
		this.centerButton = (LinearLayout) this.findViewById(R.id.btn_center);
		this.rightButton2 = (LinearLayout) this.findViewById(R.id.btn_right);
		
		this.leftButton2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showInput();
			}
		});
		centerButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		rightButton2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				
			}
		});
		this.surfaceView = (SurfaceView) findViewById(R.id.display);
		this.surfaceView.getHolder().setKeepScreenOn(true);
		this.surfaceView.getHolder().addCallback(new PlayerSurfaceCallback());

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		ListView listView = (ListView) this.findViewById(R.id.listview1);
		View headerView = this.getLayoutInflater().inflate(R.layout.headerview_comment, null);
		headerText = (TextView) headerView.findViewById(R.id.textview1);
		// The header is added before setAdapter, which older Android versions require; headerText
		// sits above every comment row.
		listView.addHeaderView(headerView);
		listView.setAdapter(commentAdapter);
		
		inputArea = this.findViewById(R.id.area_input);
		commentInput = (EditText) findViewById(R.id.edit_comment);
		sendButton = (Button) findViewById(R.id.btn_comment);
		sendButton.setOnClickListener(new CommentSendClickListener(this));
		
		// Clears and hides the input area, so the screen opens with only the player and the list.
		hideInput();
		
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
		attr.height = ViewGroup.LayoutParams.MATCH_PARENT;
		attr.gravity = Gravity.TOP;
		getWindow().setAttributes(attr);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		final SurfaceView bgView = (SurfaceView) this.findViewById(R.id.display_bg);
		bgView.getHolder().addCallback(new DisplayBackgroundCallback(this));
	}

	class CommentHolder
	{
		public TextView nameText, timeText, contentText;
		public View rootView;
	}
	
	/**
	 * Shows the spinner first, then either reports a network error with the retry button visible
	 * or runs VideoLoadRunnable on a new thread so the UI thread is not blocked.
	 */
	final void loadVideo()
	{
		progressBar.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
		progressText.setText(R.string.loading);
		

		if (!ConnectivityChecker.isNetworkAvailable(this))
		{
			progressBar.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
			progressText.setText(R.string.player_network_error);
			return;
		}
		
		new Thread(new VideoLoadRunnable(this)).start();
	}
	
	final void showInput()
	{
		inputArea.setVisibility(View.VISIBLE);
	}
	
	final void hideInput()
	{
		commentInput.setText("");
		inputArea.setVisibility(View.GONE);
	}
	
	/**
	 * The index must lie in 0..comments.size() or List.add throws; for example, 0 puts the comment
	 * at the front of comments.
	 */
	final void addComment(int index, Comment comment)
	{
		this.comments.add(index, comment);
	}
	
	private class PlayerSurfaceCallback implements SurfaceHolder.Callback
	{
		@Override
		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3)
		{
		}

		@Override
		public void surfaceCreated(SurfaceHolder arg0)
		{
			loadVideo();
		}

		/**
		 * Stops playback without releasing the player, so a recreated surface can call loadVideo
		 * again with the same MediaPlayer; the progress text is shown again for that next load.
		 */
		@Override
		public void surfaceDestroyed(SurfaceHolder arg0)
		{
			if (mediaPlayer != null && mediaPlayer.isPlaying())
				mediaPlayer.stop();
			if (surfaceView != null)
			{
				surfaceView.setBackgroundColor(Color.WHITE);
			}
			if (progressText != null)
			{
				progressText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Loads videoPath into the shared player off the UI thread; position is the millisecond offset
	 * handed to SeekOnPreparedListener.
	 */
	class PrepareThread extends Thread
	{
		final PlayerWithCommentActivity activity = PlayerWithCommentActivity.this;
		int position = 0;

		public PrepareThread(int position)
		{
			this.position = position;
		}

		@Override
		public void run()
		{
			try
			{
				mediaPlayer.reset();
				mediaPlayer.setDataSource(videoPath);
				mediaPlayer.setDisplay(surfaceView.getHolder());
				mediaPlayer.setOnPreparedListener(new SeekOnPreparedListener(position));
				// prepare blocks until the media is ready, which is why it runs on this thread and
				// not the UI thread.
				mediaPlayer.prepare();
				if (loopPlayback)
				{
					mediaPlayer.setLooping(true);
				}
				else
				{
					mediaPlayer.setLooping(false);
				}

			}
			catch (Exception e)
			{
				// A failure in reset, setDataSource, setDisplay or prepare is reported by posting
				// to commentHandler, so the runnable runs on that handler's thread rather than
				// here.
				commentHandler.post(new VideoPrepareErrorRunnable(this));
			}

			super.run();
		}
	}

	class SeekOnPreparedListener implements MediaPlayer.OnPreparedListener
	{
		int position;

		public SeekOnPreparedListener(int position)
		{
			this.position = position;
		}

		@Override
		public void onPrepared(MediaPlayer mp)
		{
			// mediaPlayer is null after onDestroy, so a prepare that completes late does nothing.
			if (mediaPlayer != null)
			{
				mediaPlayer.start();
				// Playback starts before the seek; with a position of 0 the seek keeps it at the
				// start.
				mediaPlayer.seekTo(this.position);

				progressBar.setVisibility(View.GONE);
				progressText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stop, release, then null the field so the callbacks' null checks skip the freed player.
		if (this.mediaPlayer != null)
		{
			this.mediaPlayer.stop();
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
		System.gc();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			downY = upY = event.getY();
		}
		
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			upY = event.getY();
		}
		
		boolean ret = false;
		
		// For example, down at 600 and up at 450 gives 150, more than 100, so the screen closes; a
		// shorter or downward swipe returns false.
		if (downY - upY > 100)
		{
			this.finish();
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * A field initializer, so it is set when the activity is constructed, before onCreate hands it
	 * to AccountTask.
	 */
	public MessageHandler commentHandler = new PlayerCommentHandler(this);
}
