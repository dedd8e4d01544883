/*
 * Lets the user pick one action from a server list and one of nine voices, requests a generated
 * animation, then plays or saves it. initPlayerViews builds the layout and player and, when
 * online, starts ListLoadTask, which parses the list into AnimationItems for ItemAdapter.
 * makeAnimation reads the first checked item and the checked radio button and starts
 * CartoonFetcher. onCallBackFromWebview turns a code-200 reply into the shared animation field.
 * saveAnimation and playAnimation both refuse to act while that field is null. UI work from the
 * callback is posted through handler.
 */
package com.lanvator.views;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvator.view.NavigateActivity;
import com.lanvator.view.R;

import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.database.AnimationDao;
import com.lanvator.imaging.AppPreferences;
import com.lanvator.imaging.Config;
import com.lanvator.imaging.ConnectivityChecker;
import com.lanvator.imaging.UserSession;
import com.lanvator.model.AnimationInfo;
import com.lanvator.task.CartoonFetcher;
import com.lanvator.widgets.LoadingDialog;
import com.lanvator.widgets.StaticMessageDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyMakeActivity extends NavigateActivity {

    /**
     * Read from the "isAll" extra in onCreate, where it defaults to true when the extra is absent;
     * PlayThread uses it to decide whether playback loops.
     */
    private boolean playAll = false;
    /**
     * Created when the activity is constructed, so posted runnables run on the main thread even
     * when posted from the JavaScript callback.
     */
    Handler handler = new Handler();
    private ItemAdapter adapter = new ItemAdapter();
    /**
     * One checkbox listener and one radio click listener are shared by every row and button
     * instead of being created per view.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CheckboxGroupListener(this);
    private View.OnClickListener clickListener = new RadioGroupClickListener(this);
    private Button oneKeyButton;
    private ListView listContent;
    private RadioGroup radioGroup;
    private SurfaceView display;
    /**
     * Filled from intent extras in onCreate; playAnimation later overwrites uri with the URL built
     * for the generated animation.
     */
    String uri;
    String title;
    String imagePath;
    String animSrc;
    String src;
    LinearLayout btnLeft;
    LinearLayout btnRight;
    LinearLayout btnCenter;
    View progressBar;
    View refreshButton;
    TextView progressText;
    private MediaPlayer mediaPlayer;
    String videoPath;
    final String rootPath = Config.appDir;
    /**
     * Null until a code-200 reply is parsed. makeAnimation clears it, and saveAnimation and
     * playAnimation show a "not made yet" dialog while it is null.
     */
    AnimationInfo animation;
    List<RadioButton> radioButtons;
    CheckBox checkBoxAll;
    CheckBox checkBoxOne;
    CheckBox checkBoxTwo;
    CheckBox checkBoxThree;
    /**
     * Created lazily by whichever of ListLoadTask or makeAnimation needs it first, then reused.
     */
    CartoonFetcher service;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the content view, player, listeners and the first network
        // check or list load are all set up before the base class's onCreate.
        initPlayerViews();
        super.onCreate(savedInstanceState);
        playAll = this.getIntent().getBooleanExtra("isAll", true);
        uri = this.getIntent().getStringExtra("uri");
        title = this.getIntent().getStringExtra("title");
        imagePath = this.getIntent().getStringExtra("imagePath");
        animSrc = this.getIntent().getStringExtra("animSrc");
        src = this.getIntent().getStringExtra("src");
        this.setNavigationTitle(title);
        handler.postDelayed(new DelayedPromptRunnable(this), 1000);

    }

    @Override
    public void onNavigateBack(View view) {
        // The display surface is painted white before the base class handles the back navigation.
        display.setBackgroundColor(Color.WHITE);
        super.onNavigateBack(view);
    }

    private void initPlayerViews() {
        // The single player instance; setupMediaListeners attaches its listeners below, and
        // PlayThread resets and reuses it.
        mediaPlayer = new MediaPlayer();
        this.setContentView(R.layout.activity_one_key2);
        progressBar = this.findViewById(R.id.progressbar);
        refreshButton = this.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new PlayButtonClickListener(this));
        progressText = (TextView) this.findViewById(R.id.progress_text);

        btnLeft = (LinearLayout) this.findViewById(R.id.btn_left);
        btnCenter = (LinearLayout) this.findViewById(R.id.btn_center);
        btnRight = (LinearLayout) this.findViewById(R.id.btn_right);

        btnLeft.setOnClickListener(new SharePopupClickListener(this));
        btnCenter.setOnClickListener(new ReloadClickListener(this));
        btnRight.setOnClickListener(new OpenPlayerClickListener(this));

        display = (SurfaceView) this.findViewById(R.id.display);
        display.getHolder().setKeepScreenOn(true);
        display.getHolder().addCallback(new SurfaceCallback());
        // Places the display surface above other surfaces in the window, such as display_bg, while
        // staying below normal views.
        display.setZOrderMediaOverlay(true);
        setupMediaListeners();

        // Stretches the window to full width and height, pins it to the top and keeps the screen
        // on while the activity is visible.
        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        SurfaceView displayBg = (SurfaceView) this.findViewById(R.id.display_bg);
        SurfaceHolder holder = displayBg.getHolder();
        holder.addCallback(new SurfaceClearCallback(this));

        oneKeyButton = (Button) this.findViewById(R.id.btn_one_key);
        radioGroup = (RadioGroup) this.findViewById(R.id.radiogroup1);
        listContent = (ListView) this.findViewById(R.id.list_content);
        listContent.setAdapter(adapter);

        oneKeyButton.setOnClickListener(new BackgroundClickListener(this));

        // The nine voice buttons, in layout order; makeAnimation scans this list for the first
        // checked one.
        radioButtons = new ArrayList<RadioButton>();
        radioButtons.add((RadioButton) findViewById(R.id.radiobutton1));
        radioButtons.add((RadioButton) findViewById(R.id.radiobutton2));
        radioButtons.add((RadioButton) findViewById(R.id.radiobutton3));
        radioButtons.add((RadioButton) findViewById(R.id.radiobutton4));
        radioButtons.add((RadioButton) findViewById(R.id.radiobutton5));
        radioButtons.add((RadioButton) findViewById(R.id.radiobutton6));
        radioButtons.add((RadioButton) findViewById(R.id.radiobutton7));
        radioButtons.add((RadioButton) findViewById(R.id.radiobutton8));
        radioButtons.add((RadioButton) findViewById(R.id.radiobutton9));

        for (int i = 0; i < radioButtons.size(); i++) {
            radioButtons.get(i).setOnClickListener(clickListener);
        }

        // Offline, only a dialog is shown and the action list is never loaded; online, the list is
        // fetched in the background.
        if (!ConnectivityChecker.isNetworkAvailable(this)) {
            StaticMessageDialog.show(this, getString(R.string.network_not_available), new ConfirmSaveListener(this));
        } else {
            new ListLoadTask().execute();
        }
    }

    /**
     * Loads the selectable actions off the main thread and fills the adapter. A null result stands
     * for a failed request or parse.
     */
    class ListLoadTask extends AsyncTask<String, Integer, List<AnimationItem>> {
        final OneKeyMakeActivity activity = OneKeyMakeActivity.this;

        /**
         * Private, so only the activity itself creates and runs it.
         */
        private ListLoadTask() {
        }

        @Override
        protected void onPreExecute() {
            // The loading dialog opens before the background work starts; showList dismisses it
            // only on the success branch.
            LoadingDialog.show(OneKeyMakeActivity.this, new InnerBackCallback(this));
            super.onPreExecute();
        }

        @Override
        protected List<AnimationItem> doInBackground(String... arg0) {
            if (service == null)
                service = new CartoonFetcher();
            // An empty or null reply leaves items null, which showList reports as a network error.
            String echo = service.fetchOneKeyList(0);
            List<AnimationItem> items = null;
            if (echo != null && !"".equals(echo)) {
                items = new ArrayList<AnimationItem>();
                try {
                    // Expects an array of objects with integer "Id" and string "Name". For
                    // example, [{"Id":3,"Name":"Wave"},{"Id":5,"Name":"Jump"}] gives two items,
                    // with only Wave checked, because just index 0 starts checked.
                    JSONArray json = new JSONArray(echo);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject obj = json.getJSONObject(i);
                        AnimationItem item = new AnimationItem();
                        item.setId(obj.getInt("Id"));
                        item.setName(obj.getString("Name"));
                        if (i == 0)
                            item.setChecked(true);
                        else
                            item.setChecked(false);
                        items.add(item);
                    }
                } catch (JSONException e) {
                    items = null;
                }
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<AnimationItem> result) {
            showList(result);
        }

        protected void showList(List<AnimationItem> result) {
            // A null result shows the network-error dialog with InnerConfirmListener. The adapter
            // is only updated when a list arrived.
            if (result == null) {
                StaticMessageDialog.show(OneKeyMakeActivity.this, getString(R.string.common_network_exception), new InnerConfirmListener(this));
            } else {
                LoadingDialog.dismiss();
                adapter.setItems(result);
                super.onPostExecute(result);
            }
        }

    }

    /**
     * Holds the action rows. It starts with an empty list, so the ListView shows nothing until
     * setItems is called.
     */
    public class ItemAdapter extends BaseAdapter {

        private List<AnimationItem> items = new ArrayList<AnimationItem>();

        /**
         * Keeps the given list itself and redraws the rows; showList only ever passes a non-null
         * list.
         */
        public void setItems(List<AnimationItem> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids, since items are never reordered after being set.
            return i;
        }

        // 为每个条目(item)提供一个视图(View)
        @Override
        public View getView(int position, View v, ViewGroup parent) {
            CheckBox label = null;
            // A row layout is inflated only when the ListView offers no recycled view; either way
            // the checkbox is looked up again for binding.
            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.item_one_key2_content_list, null);
                label = (CheckBox) v.findViewById(R.id.checkbox1);
            } else {
                label = (CheckBox) v.findViewById(R.id.checkbox1);
            }
            AnimationItem item = (AnimationItem) getItem(position);
            label.setText(" " + item.getName());
            label.setChecked(item.isChecked());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Converts dp margins to pixels. At density 2.0, left is 50 px and top and bottom are
            // 20 px each.
            int bottom = (int) (10 * metrics.density);
            int left = (int) (25 * metrics.density);
            int top = (int) (10 * metrics.density);
            params.setMargins(left, top, 0, bottom);
            // Only the last row keeps a bottom margin. With three items, rows 0 and 1 get bottom 0
            // and row 2 gets the bottom margin.
            if (position < getCount() - 1) {
                params.setMargins(left, top, 0, 0);
            }
            label.setLayoutParams(params);
            // Each bind attaches a new listener that carries the row position, so recycled views
            // never act on a stale index.
            label.setOnClickListener(new SelectItemClickListener(this, position));
            return v;
        }

    }

    /**
     * Row model for one action. The checked flag is mutable and is what makeAnimation reads to
     * find the selected action.
     */
    public class AnimationItem {
        private int id;
        private String name;
        private boolean checked;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * Stores the last generated animation through AnimationDao. The code treats a return of -1 as
     * failure. On success it navigates back, which also whitens the display.
     */
    final void saveAnimation() {
        if (animation == null) {
            StaticMessageDialog.show(this, getString(R.string.onekey_have_not_make_animation));
            return;
        }
        long hint = AnimationDao.insertAnimation(animation);
        if (hint != -1) {
            StaticMessageDialog.show(this, getString(R.string.play_save_successfully));
            this.onNavigateBack((View) null);
        } else {
            StaticMessageDialog.show(this, getString(R.string.play_save_on_local_failed));
        }
    }

    /**
     * Collects the selected action and voice and starts a new generation request. Offline, it only
     * posts a runnable and leaves any earlier animation untouched.
     */
    final void makeAnimation() {
        if (ConnectivityChecker.isNetworkAvailable(this)) {
            // Stops any playback of the previous result before a new one is requested.
            if (mediaPlayer != null)
                mediaPlayer.stop();
            // Clears the previous result so save and play refuse until the new reply is parsed.
            animation = null;
            // The first checked row wins. With no checked row or an empty list, the action id
            // stays 0.
            int actionId = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                if (((AnimationItem) adapter.getItem(i)).isChecked()) {
                    actionId = ((AnimationItem) adapter.getItem(i)).getId();
                    break;
                }
            }
            // Holds a view id first and then the voice code. With no button checked, it falls back
            // to radiobutton1, which maps to 1.
            int voiceType = R.id.radiobutton1;
            for (int i = 0; i < radioButtons.size(); i++) {
                if (radioButtons.get(i).isChecked()) {
                    voiceType = radioButtons.get(i).getId();
                    break;
                }
            }
            // Buttons 1 to 8 map to codes 1 to 8, and button 9 maps to 0; for example,
            // radiobutton3 sends "3". The loop above only yields these nine ids, so one case
            // always matches.
            switch (voiceType) {
                case R.id.radiobutton1:
                    voiceType = 1;
                    break;
                case R.id.radiobutton2:
                    voiceType = 2;
                    break;
                case R.id.radiobutton3:
                    voiceType = 3;
                    break;
                case R.id.radiobutton4:
                    voiceType = 4;
                    break;
                case R.id.radiobutton5:
                    voiceType = 5;
                    break;
                case R.id.radiobutton6:
                    voiceType = 6;
                    break;
                case R.id.radiobutton7:
                    voiceType = 7;
                    break;
                case R.id.radiobutton8:
                    voiceType = 8;
                    break;
                case R.id.radiobutton9:
                    voiceType = 0;
                    break;
            }
            handler.post(new ComposingDialogRunnable(this));
            if (service == null)
                service = new CartoonFetcher();
            // The name-label preference is sent as the integer 1 or 0.
            boolean shouldAddLabel = AppPreferences.open(this).isAddNameLabel();
            // The voice code goes out as a string, such as "3", alongside the action id; the reply
            // is reported through AnimationFetchCallback.
            service.startFetch("", voiceType + "", actionId, 0, (shouldAddLabel ? 1 : 0), new AnimationFetchCallback(this));

        } else {
            handler.post(new NetworkUnavailableRunnable(this));
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        if (requestCode == 101 && resultCode == 101) {
            this.saveAnimation();
        }
    }

    // 以此类暴露供js调用
    @JavascriptInterface
    public void onCallBackFromWebview(String arg) {
        String jsonResult = arg.toString();
        try {
            ApiResponse response = ApiResponse.fromJson(jsonResult);
            // Code 200 carries the finished animation, code 202 starts FetchAnimationTask on a new
            // thread, and any other code only reaches the final dismiss.
            if (response.getCode() == 200) {
                // cartoon created
                handler.post(new DismissLoadingTask(this));
                // Every key read below is required; getString or getInt throws on a missing key,
                // so the whole reply falls through to the error branch.
                JSONObject json = new JSONObject(response.getEntities());
                AnimationInfo animationInfo = new AnimationInfo();
                int id = json.getInt("id");
                animationInfo.setId(id);
                String name = json.getString("name");
                animationInfo.setName(name);
                String email = json.getString("email");
                animationInfo.setEmail(email);
                String description = json.getString("animDescription");

                animationInfo.setDescription(description);
                String animationSrc = json.getString("animationSrc");
                animationInfo.setAnimationSrc(animationSrc);
                String actionSrcs = json.getString("actionSrcs");
                animationInfo.setActionSrcs(actionSrcs);
                String audioLanUrl = json.getString("accPath");
                animationInfo.setAudioLanUrl(audioLanUrl);
                int time = json.getInt("time");
                animationInfo.setTime(time);
                String keyImage = json.getString("animSimpleImage");
                animationInfo.setKeyImage(keyImage);
                String thumbnails = json.getString("actionSimpleImages");
                animationInfo.setThumbnails(thumbnails);
                // Creation time is the device's current time formatted in its locale, not a time
                // taken from the reply.
                String date_str = Calendar.getInstance().getTime().toLocaleString();
                animationInfo.setCreateTime(date_str);
                animationInfo.setAnimationType(0);
                // This replaces the email set from the reply above. A userType of -1 uses the
                // device id.
                String user = (UserSession.userType == -1 ? UserSession.deviceId : UserSession.email);
                animationInfo.setEmail(user);
                animationInfo.setLocalSrc("");
                animationInfo.setHdAnimSrc("");
                // Published only after every field has parsed, so a failed parse never leaves a
                // half-filled animation in the field.
                animation = animationInfo;

                handler.post(new InvokeLoadTask(this));
            } else if (response.getCode() == 202) {
                new Thread(new FetchAnimationTask(this)).start();
            }
        } catch (Exception e) {
            handler.post(new ShowErrorToastTask(this));
        }
        // Posted on every path, after whichever task the branch above queued.
        handler.post(new DismissProgressTask(this));
    }

    /**
     * Needs a generated animation and builds its playback URL from the animation's source. Online,
     * it starts DownloadVideoTask on a new thread; offline, it swaps the spinner for the refresh
     * button and an error text.
     */
    final void playAnimation() {
        if (animation == null) {
            StaticMessageDialog.show(this, getString(R.string.onekey_have_not_make_animation));
            return;
        }
        uri = CartoonApi.buildFileNameUrl(animation.getAnimationSrc());
        progressBar.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        progressText.setText(R.string.loading);

        if (!ConnectivityChecker.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
            progressText.setText(R.string.player_network_error);
        }
        else {
            new Thread(new DownloadVideoTask(this)).start();
        }
    }

    /**
     * Default listeners. PlayThread later replaces the prepared listener with one that knows the
     * resume position.
     */
    private void setupMediaListeners() {
        mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
        mediaPlayer.setOnCompletionListener(new CompletionListener(this));
        mediaPlayer.setOnPreparedListener(new DefaultPreparedListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 这里退出视频播放器的界面,判断如果在播放状态时在退出
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        System.gc();
    }

    /**
     * Ties the progress UI to the display surface: creation hides the spinner and shows the hint
     * text, and destruction stops active playback and shows the text again.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceholder) {
            Log.i("@devlog", "surfaceview created");
            progressBar.setVisibility(View.GONE);
            progressText.setText(getString(R.string.onekey_hint));
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceholder) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            }
            if (progressText != null)
                progressText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts playback and then seeks to the stored position in milliseconds, with 0 meaning from
     * the beginning.
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {

        int position;

        public PreparedListener(int position) {
            this.position = position;
        }

        @Override
        public void onPrepared(MediaPlayer arg0) {
            if (mediaPlayer != null) {
                Log.i("@devlog", "start play");
                mediaPlayer.start();
                mediaPlayer.seekTo(position);
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Prepares videoPath on the shared player off the main thread. Looping follows playAll, and
     * any failure posts InnerShowErrorTask to the UI thread.
     */
    class PlayThread extends Thread {
        final OneKeyMakeActivity activity = OneKeyMakeActivity.this;
        int position = 0;

        public PlayThread(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            try {
                // Reset is needed because the same player may already hold an earlier source or be
                // in a played state.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.setDisplay(display.getHolder());
                mediaPlayer.setOnPreparedListener(new PreparedListener(position));
                // Synchronous prepare blocks this worker thread, not the UI, until the source is
                // ready or it throws.
                mediaPlayer.prepare();
                if (playAll) {
                    mediaPlayer.setLooping(true);
                } else {
                    mediaPlayer.setLooping(false);
                }

            } catch (Exception e) {
                runOnUiThread(new InnerShowErrorTask(this));
            }
            super.run();
        }
    }

}
