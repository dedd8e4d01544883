/*
 * Plays a single video full-window as a preview, with a return button and a second button labelled
 * save or share depending on which screen launched it. The path comes from the uri extra, is
 * replaced by the src extra when that file exists, and otherwise is expanded to a full URL unless
 * it already starts with http. Playback is prepared by PrepareThread, which both a 200 ms delayed
 * post and surface creation start; the two runs are serialized on the activity. Every close goes
 * through finish, which fades out the transparent background and calls the real finish 10 ms
 * later.
 */
package com.lanvator.views;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.view.R;
import com.lanvator.widgets.ToastHelper;

import java.io.File;

public class PreviewPlayer extends Activity
{
	View transparentBackground;
	private SurfaceView surfaceView;
	private MediaPlayer mediaPlayer;
	
	private View progressBar;

	LinearLayout rightButton;
	LinearLayout centerButton;

	private String jsonString;
	String title;
	String imagePath;
	private String videoPath;
	String animSrc;
	String sender;
	String continuePlay;
	
	private boolean loopPlayback = false;
	
	private float downY, upY;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Runs before the extras below are read; this works because startPlaybackDelayed only
		// posts work for 200 ms later, after onCreate has set videoPath.
		initViews();
		super.onCreate(savedInstanceState);
		this.loopPlayback = getIntent().getBooleanExtra("isAll", true);
		this.videoPath = getIntent().getStringExtra("uri");
		this.title = getIntent().getStringExtra("title");
		this.imagePath = getIntent().getStringExtra("imagePath");
		this.animSrc = getIntent().getStringExtra("animSrc");
		this.jsonString = getIntent().getStringExtra("jsonString");
		this.continuePlay = getIntent().getStringExtra("continue");
		
		String src = getIntent().getStringExtra("src");
		if(src != null)
		{
			if(new File(src).exists())
			{
				this.videoPath = src;
			}
			else if (!videoPath.startsWith("http"))
			{
				// Reached when src names no existing file and the uri value does not start with
				// http; a uri starting with http is used as is. The uri extra must be non-null
				// here, since startsWith is called on it.
				videoPath = CartoonApi.buildCompleteFileNameUrl(videoPath);
			}
		}
	}

	private void initViews()
	{
		this.mediaPlayer = new MediaPlayer();
		setContentView(R.layout.player);
		this.progressBar = (View) this.findViewById(R.id.progressbar);
		this.centerButton = (LinearLayout) this.findViewById(R.id.btn_center);
		this.rightButton = (LinearLayout) this.findViewById(R.id.btn_right);

		this.sender = getIntent().getStringExtra("sender");
		// Save is shown when the sender is EditFragment or NewPlayFragmentActivity, compared by
		// class name; any other or absent sender gets share.
		if(this.sender != null && (EditFragment.class.getName().equals(this.sender) || NewPlayFragmentActivity.class.getName().equals(this.sender)))
		{
			((TextView)rightButton.findViewById(R.id.text)).setText(R.string.common_save);
		}
		else
		{
			((TextView)rightButton.findViewById(R.id.text)).setText(R.string.share);
		}
		((TextView)centerButton.findViewById(R.id.text)).setText(R.string.return_button_text);
		centerButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				closePlayer();
			}
		});
		rightButton.setOnClickListener(new PreviewConfirmListener(this));
		this.surfaceView = (SurfaceView) findViewById(R.id.display);
		this.surfaceView.getHolder().setKeepScreenOn(true);
		this.surfaceView.getHolder().addCallback(new PreviewSurfaceCallback());
		// Places this surface above ordinary surfaces in the window, such as display_bg, so the
		// video is not drawn behind them.
		this.surfaceView.setZOrderMediaOverlay(true);
		this.transparentBackground = this.findViewById(R.id.bg_transparent);
		// Posted rather than run at once, so it executes on the UI thread after onCreate has
		// finished.
		this.startPlaybackDelayed();
		
		this.bindPlayerListeners();
		
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
		attr.height = ViewGroup.LayoutParams.MATCH_PARENT;
		attr.gravity = Gravity.TOP;
		getWindow().setAttributes(attr);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		final SurfaceView bgView = (SurfaceView) this.findViewById(R.id.display_bg);
		bgView.getHolder().addCallback(new SurfaceHolder.Callback()
		{
			@Override
			public void surfaceDestroyed(SurfaceHolder holder)
			{
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder)
			{
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
			{
			}
		});
	}
	
	final void closePlayer()
	{
		if (surfaceView != null)
		{
			surfaceView.setBackgroundColor(Color.WHITE);
		}
		
		this.finish();
	}
	
	void startPlaybackDelayed()
	{
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				new PrepareThread(0).start();
			}
		}, 200L);
	}

	/**
	 * The 10 ms fade matches the delay finish waits before really closing; the view is made
	 * invisible at once so it stays hidden after the animation ends.
	 */
	private void fadeOutBackground()
	{
		if (transparentBackground == null)
			return;
		
		Animation fade = new AlphaAnimation(1.0f, 0.0f);
		fade.setDuration(10L);
		transparentBackground.startAnimation(fade);
		transparentBackground.setVisibility(View.INVISIBLE);
	}

	private void bindPlayerListeners()
	{
		this.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener()
		{
			@Override
			public void onBufferingUpdate(MediaPlayer arg0, int arg1)
			{
			}
		});

		this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mediaPlayer)
			{
			}
		});

		// This listener is replaced by a SeekOnPreparedListener each time PrepareThread runs.
		this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mediaPlayer)
			{
			}
		});
	}

	private class PreviewSurfaceCallback implements SurfaceHolder.Callback
	{
		@Override
		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3)
		{
		}

		@Override
		public void surfaceCreated(SurfaceHolder arg0)
		{
			new PrepareThread(0).start();
		}

		/**
		 * Stops playback but keeps the player, so a recreated surface can prepare it again through
		 * surfaceCreated.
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
		}

	}

	class PrepareThread extends Thread
	{
		int position = 0;

		public PrepareThread(int position)
		{
			this.position = position;
		}

		@Override
		public void run()
		{
			// The surface callback and the delayed start both prepare: one at a time, so neither
			// resets the player while the other prepares it.
			synchronized (PreviewPlayer.this)
			{
				Message msg = Message.obtain();
				try
				{
					Log.i("", "runrun  "+videoPath);
					// reset returns the player to idle so setDataSource is allowed even after an
					// earlier run prepared it.
					mediaPlayer.reset();
					mediaPlayer.setDataSource(videoPath);
					mediaPlayer.setDisplay(surfaceView.getHolder());
					mediaPlayer.setOnPreparedListener(new SeekOnPreparedListener(this.position));
					// prepare blocks until the media is ready, which is why it runs on this
					// thread.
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
					msg.what = 2;
					Log.e("", e.toString());
					// Views may only be changed on the UI thread, so the error is shown from
					// there: spinner hidden and a network toast raised.
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							progressBar.setVisibility(View.GONE);
							ToastHelper.showToast(PreviewPlayer.this, R.string.common_network_exception);
						}
					});
				}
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
			// Null once onDestroy has released the player, so a late callback does nothing.
			if (mediaPlayer != null)
			{
				mediaPlayer.start();
				mediaPlayer.seekTo(this.position);

				progressBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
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
		
		// For example, down at 800 and up at 650 gives 150, more than 100, so the preview closes;
		// a smaller or downward swipe returns false.
		if (downY - upY > 100)
		{
			closePlayer();
			ret = true;
		}
		
		return ret;
	}

	/**
	 * Every close reaches here; the real finish waits 10 ms so the background fade can run.
	 * PreviewPlayer.super.finish calls Activity.finish directly, so this override does not call
	 * itself again.
	 */
	@Override
	public void finish()
	{
		this.fadeOutBackground();
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				PreviewPlayer.super.finish();
			}
		}, 10L);
	}
}
