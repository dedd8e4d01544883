/*
 * Full-screen player for the video named by the "uri" extra. initViews builds views and the player
 * before super.onCreate, and surface creation calls startPlayback, which checks the network and
 * starts PlayerDownloadTask. finish is overridden to fade the background and, 10 ms later, run
 * PlayerRestartTask, which leads to the real super.finish in playAnimation. An upward swipe of
 * more than 100 px exits, and finishWithResult reports result 101 to OneKeyMakeActivity.
 */
package com.lanvator.views;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvator.view.R;

import com.lanvator.imaging.Config;
import com.lanvator.imaging.ConnectivityChecker;

public class OneKeyMakePlayer extends Activity {

    private boolean playAll = false;
    /**
     * Y coordinates of the last touch down and up, compared in onTouchEvent to detect a swipe.
     */
    private float downY, upY;
    String uri;
    String title;
    String imagePath;
    String animSrc;
    LinearLayout btnLeft;
    LinearLayout btnRight;
    LinearLayout btnCenter;
    long startTime;
    private MediaPlayer player;
    private SurfaceView display;
    View progressBar;
    View refreshButton;
    TextView progressText;
    String videoPath;
    final String rootPath = Config.appDir;
    Handler handler = new Handler();
    View bgTransparent;
    /**
     * Both are read from intent extras in onCreate.
     */
    private String jsonString;
    private String continueFlag;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Views and player exist before super.onCreate, but videoPath is only set afterwards;
        // playback starts later, from the surface callback.
        initViews();
        super.onCreate(savedInstanceState);

        playAll = this.getIntent().getBooleanExtra("isAll", true);
        // The same extra serves as both the display uri and the path PlayerThread plays.
        videoPath = uri = this.getIntent().getStringExtra("uri");
        title = this.getIntent().getStringExtra("title");
        imagePath = this.getIntent().getStringExtra("imagePath");
        animSrc = this.getIntent().getStringExtra("animSrc");
        jsonString=this.getIntent().getStringExtra("jsonString");
        continueFlag=this.getIntent().getStringExtra("continue");
        String src=this.getIntent().getStringExtra("src");
    }

    private void initViews() {
        player = new MediaPlayer();
        this.setContentView(R.layout.player_one_key_make);
        progressBar = this.findViewById(R.id.progressbar);
        refreshButton = this.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new PlayerRefreshClickListener(this));
        progressText = (TextView) this.findViewById(R.id.progress_text);

        btnLeft = (LinearLayout) this.findViewById(R.id.btn_left);
        btnCenter = (LinearLayout) this.findViewById(R.id.btn_center);
        btnRight = (LinearLayout) this.findViewById(R.id.btn_right);

        btnLeft.setOnClickListener(new PlayerPlayClickListener(this));
        btnCenter.setOnClickListener(new PlayerSharePopupClickListener(this));
        btnRight.setOnClickListener(new PlayerPauseClickListener(this));

        display = (SurfaceView) this.findViewById(R.id.display);
        display.getHolder().setKeepScreenOn(true);
        display.getHolder().addCallback(new PlayerSurfaceCallback());
        display.setZOrderMediaOverlay(true);

        bgTransparent = findViewById(R.id.bg_transparent);
        // Posts FadeInTask 200 ms after the views are built.
        scheduleStart();

        setupMediaListeners();

        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        SurfaceView displayBg = (SurfaceView) this.findViewById(R.id.display_bg);
        SurfaceHolder holder = displayBg.getHolder();
        holder.addCallback(new PlayerSurfaceClearCallback(this));

    }

    /**
     * Whitens the display and then calls the overridden finish, so the exit happens after the
     * background fade.
     */
    final void exitPlayer() {
        if (display != null)
            display.setBackgroundColor(Color.WHITE);
        finish();
    }

    /**
     * Result code 101 is what OneKeyMakeActivity.onActivityResult checks for before saving.
     */
    final void finishWithResult() {
        if (display != null)
            display.setBackgroundColor(Color.WHITE);
        setResult(101);
        finish();
    }

    /**
     * Prepares videoPath off the main thread on the music audio stream, then sets looping from
     * playAll; errors are logged and reported on the UI thread.
     */
    class PlayerThread extends Thread {
        final OneKeyMakePlayer activity = OneKeyMakePlayer.this;
        int position = 0;

        public PlayerThread(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            try {
                Log.i("tracer","runrun  "+videoPath);
                player.reset();
                player.setDataSource(videoPath);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDisplay(display.getHolder());
                player.setOnPreparedListener(new PlayerPreparedListener(position));
                // Synchronous prepare blocks only this worker thread.
                player.prepare();
                if (playAll) {
                    player.setLooping(true);
                } else {
                    player.setLooping(false);
                }

            } catch (Exception e) {
                Log.e("@devlog",e.getMessage(),e);
                runOnUiThread(new InnerPlayerShowErrorTask(this));
            }
            super.run();
        }
    }

    class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

        int position;

        public PlayerPreparedListener(int position) {
            this.position = position;
        }

        /**
         * Starts playback, seeks to the stored millisecond position and hides the loading UI, but
         * only while the player has not been released.
         */
        @Override
        public void onPrepared(MediaPlayer arg0) {
            if (player != null) {
                player.start();
                player.seekTo(position);
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
            }
        }
    }

    private void scheduleStart() {
        new Handler().postDelayed(new FadeInTask(this), 200);
    }

    /**
     * Runs a 10 ms fade from opaque to clear, then hides the overlay at once.
     */
    private void hideBackground() {
        if (bgTransparent != null) {
            Animation transAnim = new AlphaAnimation(1.0f, 0.0f);
            transAnim.setDuration(10);
            bgTransparent.startAnimation(transAnim);
            bgTransparent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the loading state, then either shows the network error with the refresh button or
     * downloads on a new thread.
     */
    final void startPlayback() {
        progressBar.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        progressText.setText(R.string.loading);
        if (!ConnectivityChecker.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
            progressText.setText(R.string.player_network_error);
        } else {
            new Thread(new PlayerDownloadTask(this)).start();
        }
    }

    private void setupMediaListeners() {
        player.setOnBufferingUpdateListener(new PlayerBufferingListener(this));
        player.setOnCompletionListener(new PlayerCompletionListener(this));
        // Default listener. PlayerThread swaps in a PlayerPreparedListener before each prepare.
        player.setOnPreparedListener(new PlayerPreparedListener2(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 这里退出视频播放器的界面,判断如果在播放状态时在退出
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        System.gc();
    }

    // 滑动后退处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isSwipe;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            upY = downY;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            upY = event.getY();
        }

        if (downY - upY > 100) {
            exitPlayer();
            isSwipe = true;
        } else
            isSwipe = false;

        return isSwipe;
    }

    @Override
    public void finish() {
        hideBackground();
        new Handler().postDelayed(new PlayerRestartTask(this), 10);
    }

    /**
     * The real finish, run by PlayerRestartTask once the background has faded out.
     */
    final void playAnimation() {
        super.finish();
    }

    private class PlayerSurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceholder) {
            // Playback starts each time the display surface is created, including when the surface
            // is recreated.
            startPlayback();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceholder) {
            // Stops only active playback; the player itself is released in onDestroy.
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
            }
            if (display != null) {
            }
            if (progressText != null)
                progressText.setVisibility(View.VISIBLE);
        }
    }

}
