/*
 * The app's home screen: a sliding sidebar with account actions sits over four tabbed pages of
 * fragments. A TabHost and a ViewPager are kept in step, since each reports its changes to this
 * class and it moves the other to match. Account state lives in the static fields of UserSession:
 * it is loaded from preferences at creation, shown by refreshUserInfo, and changed by sidebar
 * clicks. The static fragments list is emptied in onCreate and filled in tab order by PageAdapter,
 * which initViews creates, so initViews must run after onCreate has reset the list. Results from
 * web page clicks and speech input start loading an animation or making a role.
 */
package com.lanvator.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nineoldandroids.view.ViewHelper;
import com.bluemor.reddotface.view.DragLayout;
import com.bluemor.reddotface.view.MyRelativeLayout;
import com.lanvator.cartoon.util.SegmentCodec;
import com.lanvator.cartoon.dialog.EditDialog;
import com.lanvator.cartoon.dialog.LoginDialog;
import com.lanvator.cartoon.dialog.TipsDialog;
import com.lanvator.cartoon.fragment.NavigateFragmentActivity;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.Animation2;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.database.RoleDao;
import com.lanvator.imaging.AppPreferences;
import com.lanvator.imaging.ColorUtil;
import com.lanvator.imaging.UpdateChecker;
import com.lanvator.imaging.UserSession;
import com.lanvator.model.AnimationInfo;
import com.lanvator.model.IndexedText;
import com.lanvator.model.RoleInfo;
import com.lanvator.task.AnimationManager;
import com.lanvator.task.RoleCreator;
import com.lanvator.task.SyncManager;
import com.lanvator.view.R;
import com.lanvator.view.RoleLodingActivity;
import com.lanvator.widgets.DialogHolder;
import com.lanvator.widgets.LoadingDialog;
import com.lanvator.widgets.StaticMessageDialog;
import com.lanvator.widgets.ToastHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to pager scrolling and selection, to view clicks and to tab changes, and turns each into
 * updates of the other widget, of the sidebar or of account data.
 */
public class LanvatorFragmentActivity extends NavigateFragmentActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener,
        TabHost.OnTabChangeListener {

    /**
     * Tag for the page scroll logging in onPageScrolled.
     */
    private final String logTag = "@zls";

    private HorizontalScrollView tabScrollView;

    /**
     * Shows the guest label, the nickname or a hint, as chosen by refreshUserInfo, and opens the
     * nickname editor when clicked.
     */
    TextView usernameView;
    private TextView userStateView;
    private TextView logoutView;
    private TextView buyVipView;
    private View settingsView;
    private View sidebarLogoutButton;
    private View myPlayView;
    private View myRoleView;
    private View modifyPasswordView;
    private View syncDataView;
    private View nameLabelView;
    private ToggleButton nameLabelToggle;

    private View sidebarView;
    MyRelativeLayout mainLayout;
    DragLayout dragLayout;

    /**
     * tabTitles and tabIndicators are parallel lists: index i holds the title text and the
     * underline view of tab i. initViews clears and refills them, and updateTabIndicator reads
     * them.
     */
    List<TextView> tabTitles = new ArrayList<TextView>();
    List<View> tabIndicators = new ArrayList<View>();

    private TabHost tabHost;
    private View oneKeyView;

    private View newRoleView;

    private View newPlayView;
    /**
     * Shared by index with PageAdapter, loadFragmentData and onRequestPermissionsResult. Index 0
     * to 3 matches tab 0 to 3, and the casts in loadFragmentData depend on that order.
     */
    public static List<Fragment> fragments;
    private android.support.v4.app.FragmentStatePagerAdapter pagerAdapter;

    ViewPager viewPager;

    LoginDialog genderDialog;

    /**
     * Set to 3 by checkAppVersion when ColorUtil.needsUpdate reports that the installed version is
     * behind the server's.
     */
    int targetTab;
    /**
     * Set before a creation screen is launched. onResume clears it and moves to tab 3 so the user
     * comes back to their own plays.
     */
    boolean pendingTabSwitch = false;
    boolean dataLoaded = false;
    boolean permissionGranted = false;

    boolean startupDone = false;
    boolean networkReady = false;
    boolean updateChecked = false;
    String pendingText;
    RoleCreator.RoleStep stepType;

    ProgressDialog mypDialog;
    /**
     * Guards the default role save in onClick, so repeated taps on new play while no role exists
     * start only one save.
     */
    boolean defaultRoleSaving = false;

    RoleCreator creator;

    Handler mHandler;

    UpdateChecker syncTask;

    /**
     * viewerHandler receives message 0 when a role 1 animation URL is ready, and it is handed to
     * the AnimationManager made in handleWebResponse. mainMessageHandler is built for the same
     * activity.
     */
    Handler viewerHandler = new OpenViewerHandler(this);
    Handler mainMessageHandler = new MainMessageHandler(this);

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle icicle) {
        // The layout is set before super.onCreate, so the base class can find views such as
        // navigation_title as soon as it runs.
        setContentView(R.layout.activity_main);

        super.onCreate(icicle);
        TextView target = (TextView) findViewById(R.id.navigation_title);
        target.setText(null);
        // The title text is cleared and the home page image is shown in its place as a left
        // drawable.
        target.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.home_page_title), null, null, null);
        // Restores what onSaveInstanceState stored. loadUserPrefs below sets userType again from
        // preferences, so only userSecret keeps the bundle's value.
        if (icicle != null) {
            UserSession.userSecret = icicle.getString("userSecret");
            UserSession.userType = icicle.getInt("userType");
        }
        // A new empty list makes the next PageAdapter build fresh fragments, because its
        // constructor fills the list only when size is 0.
        fragments = new ArrayList<Fragment>();
        getSharedPreferences("lanvator", Context.MODE_PRIVATE);

        // Created on the main thread; postDelayedCheck, ShowLoadingRunnable and SyncManager post
        // through it.
        mHandler = new Handler();
        // Must come before any refreshUserInfo call, which reads the UserSession fields set here.
        loadUserPrefs();
        // Startup work, data sync and the update load each run on their own thread, so onCreate
        // returns without waiting for any of them.
        new Thread(new StartupRunnable(this)).start();
        startDataSync();

        startBackgroundLoad();

        // The floating view is moved by DraggableViewTouchListener, and ViewPositionLayoutListener
        // receives the same view once layout happens.
        final View v = findViewById(R.id.floatview);
        v.setOnTouchListener(new DraggableViewTouchListener(this, v));
        v.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewPositionLayoutListener(this, v));

        // First check one second after creation. onPageSelected schedules another one on every
        // page change.
        postDelayedCheck();
    }

    @Override
    protected void onResume() {
        // The flag is cleared before anything else, so the switch happens once per return. A null
        // tabHost means initViews has not run, and then the flag is simply dropped.
        if (pendingTabSwitch) {
            pendingTabSwitch = false;
            if (tabHost != null) {
                tabHost.setCurrentTab(3);
                // The fragment refresh runs off the main thread after the tab has changed.
                new Thread(new RefreshFragmentRunnable(this)).start();
            }
        }
        // Runs on every resume, so login, logout or nickname changes made on other screens show at
        // once.
        refreshUserInfo();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Both values are read back in onCreate when the activity is recreated.
        outState.putString("userSecret", UserSession.userSecret);
        outState.putInt("userType", UserSession.userType);
        super.onSaveInstanceState(outState);
    }

    private void startBackgroundLoad() {
        new Thread(new UpdateRunnable(this))
                .start();
    }

    /**
     * animSrc, titleText, coverUrl and animationId are copied from the last animation parsed by
     * handleWebResponse.
     */
    String animSrc;
    String titleText;
    String coverUrl;
    int animationId;

    private IndexedText webviewResult;

    /**
     * The JavascriptInterface annotation lets scripts in a WebView that has this object attached
     * call the method by name.
     */
    @JavascriptInterface
    public void onClickFromWebview(int type, String path) {
        webviewResult = new IndexedText(type, path);
        // Only type 1 starts loading, with path as the animation's JSON. Any other type does
        // nothing.
        switch (webviewResult.getIndex()) {
            case 1:
                // Any dialog held by DialogHolder is closed first, so only the loading dialog
                // stays on screen.
                DialogHolder.dismiss();
                LoadingDialog.show(LanvatorFragmentActivity.this, new DismissCallback(this));
                handleWebResponse(webviewResult.getText());
                break;
            default:
                break;
        }
    }

    /**
     * Parses text as an Animation2 and records its name, key image, source and id. Role id 1 only
     * needs a file URL, which is handed to viewerHandler. Any other role rewrites the description
     * for that role, reduces the action sources and runs an AnimationManager that reports to
     * viewerHandler. Any exception, from bad JSON to a missing field, just closes the loading
     * dialog.
     */
    private void handleWebResponse(final String text) {
        try {
            final Animation2 animation = Animation2.fromJson(new JSONObject(text));
            titleText = animation.getName();
            coverUrl = animation.getKeyImage();
            animSrc = animation.getAnimationSrc();
            animationId = animation.getId();

            final AppPreferences prefs = AppPreferences.open(LanvatorFragmentActivity.this);
            int roleID = prefs.getCurrentRoleId();
            // The current role id comes from AppPreferences, and only id 1 takes the direct URL
            // path.
            if (1 == roleID) {
                videoUrl = CartoonApi.buildFileNameUrl(animation.getAnimationSrc());
                viewerHandler.sendEmptyMessage(0);
            } else {
                // SegmentCodec.rebase rewrites the description for the current role id.
                animation.setDescription(SegmentCodec.rebase(roleID, animation.getDescription()));

                // keep only the separators, one fewer than the action sources
                String asrcs = animation.getActionSrcs();
                String commas = "";
                // String.split drops trailing empty strings. So "a,b,c" gives 3 parts and ",,"
                // while "a,b," gives 2 parts and ",", and an empty string gives one part and "".
                String[] parts = asrcs.split(",");
                for (int h = 0; h < parts.length - 1; ++h) {
                    commas += ",";
                }
                asrcs = commas;
                animation.setActionSrcs(asrcs);
                // The field is replaced, so later speech requests of type 1 reuse this manager,
                // which reports to viewerHandler.
                playMaker = new AnimationManager(viewerHandler);
                AnimationInfo animationModel = AnimationInfo.fromJson(animation.toString());
                playMaker.applyProject(animationModel);
                playMaker.refreshAnimation();
            }

        } catch (Exception e) {
            LoadingDialog.dismiss();
        }
    }

    /**
     * 获取剧本的下载文件
     */
    String videoUrl;
    /**
     * Shared by handleWebResponse and the speech result of type 1, which creates one only if none
     * exists yet.
     */
    AnimationManager playMaker;

    /**
     * Receives the result of the default role save started from the new play button.
     */
    private Handler defaultRoleHandler = new ActivityMessageHandler(this);

    /**
     * userType -1 means guest and 1 means member. Any other value is a logged-in user without
     * membership. Each view is null-checked because this also runs from onResume, and initViews
     * may not have run yet.
     */
    private void refreshUserInfo() {
        if (logoutView != null) {
            if (UserSession.userType == -1) {
                logoutView.setText(R.string.login_btn_text);
            } else {
                logoutView.setText(R.string.sidebar_logout);
            }
        }

        if (usernameView != null) {
            if (UserSession.userType == -1) {
                usernameView.setText(R.string.sidebar_guest);
            } else {
                // The literal text "null" is treated like a missing nickname, so the input hint is
                // shown.
                if (UserSession.nickname == null
                        || UserSession.nickname.equals("null")
                        || UserSession.nickname.equals("")) {
                    usernameView.setText(R.string.common_nickname_input);
                } else {
                    usernameView.setText(UserSession.nickname);
                }
            }
        }

        if (userStateView != null) {
            Drawable vip = getResources().getDrawable(
                    R.drawable.user_vip);
            if (UserSession.userType == 1) {
                userStateView.setCompoundDrawablesWithIntrinsicBounds(
                        vip, null, null, null);
                // For members the stop date is shown with a fixed suffix string, and the buy
                // button leads to the member center.
                userStateView.setText(UserSession.stopDate + getString(R.string.member_date_out));
                buyVipView.setText(R.string.sidebar_member_center);
            } else {
                Drawable notvip = getResources().getDrawable(
                        R.drawable.user_is_not_vip);
                userStateView.setCompoundDrawablesWithIntrinsicBounds(
                        notvip, null, null, null);
                userStateView.setText("");
                buyVipView.setText(R.string.sidebar_buy_vip);
            }
        }
    }

    /**
     * Copies the stored account fields into the static UserSession that the rest of the screen
     * reads.
     */
    private void loadUserPrefs() {
        AppPreferences pref = AppPreferences.open(this);
        UserSession.userType = pref.getUserType();
        UserSession.email = pref.getEmail();
        UserSession.password = pref.getPassword();
        UserSession.stopDate = pref.getStopDate();
        UserSession.nickname = pref.getNickname();
        UserSession.deviceId = pref.getDeviceKey();
    }

    /**
     * Binds the sidebar views and their click handling, restores the name label toggle, builds
     * four tabs and attaches the pager. Each sidebar view found here must exist in activity_main,
     * or the listener calls that follow fail.
     */
    final void initViews() {
        usernameView = (TextView) findViewById(R.id.sidebar_txt_username);
        userStateView = (TextView) findViewById(R.id.sidebar_txt_userstate);
        settingsView = findViewById(R.id.sidebar_btn_settings);
        sidebarLogoutButton = findViewById(R.id.sidebar_btn_logout);
        myPlayView = findViewById(R.id.sidebar_my_play);
        myRoleView = findViewById(R.id.sidebar_my_role);
        buyVipView = (TextView) findViewById(R.id.sidebar_buy_vip);
        modifyPasswordView = findViewById(R.id.sidebar_modify_password);
        syncDataView = findViewById(R.id.sidebar_sync_data);
        nameLabelView = findViewById(R.id.sidebar_name_label);
        nameLabelToggle = (ToggleButton) findViewById(R.id.toggle_name_label);

        settingsView.setOnClickListener(this);
        sidebarLogoutButton.setOnClickListener(this);
        myPlayView.setOnClickListener(this);
        myRoleView.setOnClickListener(this);
        buyVipView.setOnClickListener(this);
        modifyPasswordView.setOnClickListener(this);
        syncDataView.setOnClickListener(this);
        nameLabelView.setOnClickListener(this);

        // The listener is attached before setChecked, so restoring the stored value also goes
        // through NameLabelCheckedListener whenever it changes the toggle.
        nameLabelToggle.setOnCheckedChangeListener(new NameLabelCheckedListener(this));
        boolean currentStatus = AppPreferences.open(this).isAddNameLabel();
        nameLabelToggle.setChecked(currentStatus);

        tabHost = (TabHost) findViewById(R.id.tabhost1);
        tabScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

        newRoleView = findViewById(R.id.lanvator_new_role);

        newPlayView = findViewById(R.id.lanvator_new_play);
        oneKeyView = findViewById(R.id.lanvator_one_key);

        TextView t1 = (TextView) newRoleView.findViewById(R.id.text);
        TextView t2 = (TextView) newPlayView.findViewById(R.id.text);
        TextView t3 = (TextView) oneKeyView.findViewById(R.id.text);
        t1.setText(getString(R.string.role_create));
        t2.setText(getString(R.string.play_create));
        t3.setText(getString(R.string.onekey_title));

        // refreshUserInfo below sets this view again in every case, either to the guest label, to
        // the nickname or to the hint.
        usernameView.setText(UserSession.email);

        usernameView.setOnClickListener(this);
        logoutView = (TextView) findViewById(R.id.sidebar_logout);

        refreshUserInfo();

        newRoleView.setOnClickListener(this);
        newPlayView.setOnClickListener(this);
        oneKeyView.setOnClickListener(this);
        // leftButton belongs to the base activity. Its click arrives in onLeftButtonClick and
        // opens the sidebar.
        leftButton.setBackgroundResource(R.drawable.set_list_bg);
        // TabHost.setup must run before addTab on a TabHost found by id.
        tabHost.setup();
        tabTitles.clear();
        tabIndicators.clear();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        for (int i = 0; i < 4; i++) {
            View view = getLayoutInflater().inflate(R.layout.tab, null);
            // Each tab is at least a quarter of the screen wide. A 1080 pixel wide screen gives
            // 270 pixels, so four tabs fill the width, and wider titles make the strip scroll.
            view.setMinimumWidth(dm.widthPixels / 4);
            TextView tv = (TextView) view.findViewById(R.id.text);
            tv.setSingleLine(true);
            View v = view.findViewById(R.id.line);
            // Only tab 0 starts underlined, which matches the pager's first item.
            if (i == 0) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.INVISIBLE);
            }

            tabTitles.add(tv);
            tabIndicators.add(v);

            switch (i) {
                case 0:
                    tv.setText(R.string.lanvator_play_boutique);
                    break;
                case 1:
                    tv.setText(R.string.lanvator_play_news);
                    break;
                case 2:
                    tv.setText(R.string.lanvator_play_short);
                    break;
                case 3:
                    tv.setText(R.string.lanvator_play_mine);
                    break;
            }

            // Tab tags are "0" to "3". All tabs share tabcontent, since the ViewPager shows the
            // actual pages.
            tabHost.addTab(tabHost.newTabSpec(String.valueOf(i))
                    .setIndicator(view).setContent(android.R.id.tabcontent));
        }
        tabHost.setOnTabChangedListener(this);
        // The adapter's constructor fills fragments when it is empty, so the list must already
        // exist, which onCreate ensures.
        pagerAdapter = new PageAdapter(
                getSupportFragmentManager()
        );
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(this);
        // With a limit of 4 and only 4 pages, every page stays alive and keeps the data it loaded.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        // Makes the title color, the underline and the scroll match the pager's starting item.
        updateTabIndicator(viewPager.getCurrentItem());
    }

    @Override
    protected void onLeftButtonClick(View anchor) {
        // A null anchor comes from the second back press in handleBackPress and closes the screen.
        // A real button click opens the sidebar instead.
        if (anchor == null) {
            finish();
            return;
        }
        dragLayout.open();
    }

    /**
     * Links the main layout to the DragLayout and starts the sidebar shifted left by its width
     * divided by 2.2. A 660 pixel sidebar gives -300. Before layout, getWidth is 0, so the shift
     * is 0. Drag gestures start disabled, and onPageScrolled turns them on.
     */
    final void initDragLayout() {
        dragLayout = (DragLayout) findViewById(R.id.container);
        sidebarView = findViewById(R.id.sidebar);
        mainLayout = (MyRelativeLayout) findViewById(R.id.main);
        mainLayout.setSl(dragLayout);
        ViewHelper.setTranslationX(sidebarView,
                -sidebarView.getWidth()
                        / 2.2f);
        dragLayout.setDragListener(new SidebarDragListener(this));
        dragLayout.setGestureListenerEnabled(false);
    }

    /**
     * Chooses in onActivityResult what a speech result makes. 0 makes a role, 1 loads a play from
     * the server, and 2 runs SpeechPlayRunnable.
     */
    int speechRequestType = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 103 is used as both the request and the result code. The text comes from the
        // "speech_data" extra, and speechRequestType picks what is made from it.
        if (requestCode == 103) {
            if (resultCode == 103) {
                String info = data.getStringExtra("speech_data");
                switch (speechRequestType) {
                    case 0:
                        // A missing or empty text returns at once, and then super.onActivityResult
                        // is skipped as well.
                        if (info != null && !"".equals(info) && this != null) {
                            if (!this.isFinishing()) {
                                LoadingDialog.show(LanvatorFragmentActivity.this,
                                         getString(R.string.role_is_making));
                                // One RoleCreator is kept and reused for later role requests. Its
                                // Handler is bound to the main thread.
                                if (creator == null)
                                    creator = new RoleCreator(new Handler());
                                new Thread(new RoleMakeRunnable(this, info)).start();
                            } else return;
                        } else return;
                        break;
                    case 1:
                        if (info != null && !"".equals(info) && this != null) {
                            if (!this.isFinishing()) {
                                LoadingDialog.show(LanvatorFragmentActivity.this,
                                        getString(R.string.play_doing_animation),
                                        new DismissCallback(this)
                                );
                                if (playMaker == null)
                                    playMaker = new AnimationManager(new Handler());
                                // The AnimationManager made here has a plain Handler, so its
                                // results reach PlayCreateCallback and not viewerHandler.
                                playMaker.startServerLoad(info, new PlayCreateCallback(this));
                            } else return;
                        } else return;
                        break;
                    case 2:
                        // Case 2 does no empty-text check, and the loading UI is posted to the
                        // main thread before the worker thread starts.
                        mHandler.post(new ShowLoadingRunnable(this));
                        new Thread(new SpeechPlayRunnable(this, info)).start();

                        break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPageScrollStateChanged(int possition) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Logs every scroll callback under logTag, and then enables or disables the sidebar
        // gesture.
        Log.i(logTag, "position:" + position + ";positionOffset:" + positionOffset
                + ";positionOffsetPixels:" + positionOffsetPixels);
        if (dragLayout != null) {
            // the sidebar may only be dragged open while the first page rests
            if (position == 0 && positionOffset == 0.0f && positionOffsetPixels == 0) {
                dragLayout.setGestureListenerEnabled(true);
                Log.i(logTag, "true");
            } else {
                dragLayout.setGestureListenerEnabled(false);
                Log.i(logTag, "false");
            }
        }
    }

    @Override
    public void onPageSelected(int index) {
        try {
            if (tabHost != null) {
                if (viewPager != null) {
                    // TabHost ignores a request for the tab it already shows, so the onTabChanged
                    // call this can trigger does not loop back here.
                    tabHost.setCurrentTab(index);
                }
            }
            // An exception from the tab change or the data load is caught and dropped, and the
            // delayed check is skipped for that change.
            loadFragmentData(index);
            postDelayedCheck();
        } catch (NullPointerException e) {
        } catch (Exception e) {
        }
    }

    private void postDelayedCheck() {
        // Runs DelayedCheckRunnable one second after each call.
        mHandler.postDelayed(new DelayedCheckRunnable(this), 1000L);
    }

    /**
     * Tabs 0 to 2 load only while they hold no items, which means on the first visit. Tab 3
     * reloads every time. A wrong index or a fragment of another type is caught and ignored.
     */
    public void loadFragmentData(int index) {
        try {
            if (fragments != null) {
                Fragment f = fragments.get(index);
                if (f != null) {
                    switch (index) {
                        case 0:
                            final NewPlayFragment featured = ((NewPlayFragment) f);
                            if (featured.getItemCount() == 0) {
                                featured.loadData();
                            }
                            break;
                        case 1:
                            final NewsFragment news = ((NewsFragment) f);
                            if (news.getItemCount() == 0) {
                                news.loadData();
                            }
                            break;
                        case 2:
                            final ShortPlayFragment shortPlays = ((ShortPlayFragment) f);
                            if (shortPlays.getItemCount() == 0) {
                                shortPlays.loadData();
                            }
                            break;
                        case 3:
                            PlayFragment myPlays = ((PlayFragment) f);
                            myPlays.reloadData();
                            break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onTabChanged(String id) {
        if (viewPager != null && tabHost != null) {
            // The tab change drives the pager, and then the underline animation and the strip
            // scroll.
            viewPager.setCurrentItem(tabHost.getCurrentTab());
            updateTabIndicator(tabHost.getCurrentTab());
        }
    }

    /**
     * Fades out the first visible underline over 100 ms and greys its title.
     * TabIndicatorAnimationListener gets both the old index and the new one. The strip then
     * scrolls to the new tab's left edge. With 270 pixel tabs, index 2 scrolls to x 540.
     */
    private void updateTabIndicator(final int index) {
        // fade out the indicator that is currently shown
        for (int i = 0; i < tabIndicators.size(); i++) {
            if (tabIndicators.get(i).getVisibility() == View.VISIBLE) {
                Animation va = new AlphaAnimation(1.0f, 0.0f);
                va.setDuration(100);
                va.setAnimationListener(new TabIndicatorAnimationListener(this, i, index));
                tabIndicators.get(i).startAnimation(va);
                tabTitles.get(i).setTextColor(
                        getResources().getColor(
                                R.color.text_title_Color_unselected));
                break;
            }
        }
        if (tabScrollView != null) {
            tabScrollView.scrollTo((int) tabHost.getTabWidget()
                    .getChildAt(index).getX(), 0);
        }
    }

    /**
     * Opens the play editor with a "sender" type and, if given, the model as its string form.
     * pendingTabSwitch makes the return land on tab 3.
     */
    void startNewPlay(String type, AnimationInfo am) {
        pendingTabSwitch = true;
        Intent intent = new Intent(this, NewPlayFragmentActivity.class);
        intent.putExtra("sender", type);
        if (am != null) {

            intent.putExtra(
                    "animationModel",
                    am.toString()
            );
        }
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Both gender buttons get a listener with the same intent for RoleLodingActivity. The dialog
     * is kept in genderDialog so the gender cases in onClick can dismiss it.
     */
    final void showGenderDialog() {
        Intent intent = new Intent();
        genderDialog = new LoginDialog(
                this,
                R.style.MyDialog
        );
        genderDialog.show();


        intent.setClass(this, RoleLodingActivity.class);
        genderDialog.manButton.setOnClickListener(
                new ManButtonClickListener(this, intent));
        genderDialog.femaleButton.setOnClickListener(
                new StartActivityOnClickListener(this, intent));

    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        int id = v.getId();
        switch (id) {
            case R.id.lanvator_new_role:
                showGenderDialog();
                break;
            case R.id.lanvator_one_key:
                // Returning from one-key making also lands on tab 3.
                pendingTabSwitch = true;

                i.setClass(this, OneKeyMakeActivity.class);
                i.putExtra("title", getString(R.string.onekey_title));
                startActivity(i);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.lanvator_new_play:
                // Guests own roles by device id, and logged-in users own them by email. The roles
                // counted belong to that owner.
                String role_owner = null;
                int count = 0;
                if (UserSession.userType == -1) {
                    role_owner = UserSession.deviceId;
                } else {
                    role_owner = UserSession.email;
                }
                count = RoleDao.countRolesByEmail(role_owner);
                if (count < 1) {
                    // no role yet: create the default one first
                    if (!defaultRoleSaving) {
                        defaultRoleSaving = true;
                        // The default role is saved through a RoleCreator that reports to
                        // defaultRoleHandler, and the play editor opens only through the else
                        // branch once a role exists.
                        RoleInfo defaultRole = RoleDao.createDefaultRole(1);
                        RoleCreator defaultCreator = new RoleCreator(defaultRoleHandler);
                        defaultCreator.saveRole(
                                defaultRole.getName(),
                                defaultRole.getFaceIds(),
                                defaultRole.getBid(),
                                defaultRole.getSkinColor(),
                                defaultRole.getHairColor(),
                                defaultRole.getClothesColor(),
                                defaultRole.getSex()
                        );
                    }
                } else {
                    startNewPlay("new", null);
                }
                break;
            // The gender buttons open the role editor with "male" or "female". genderDialog must
            // have been shown first, or dismiss fails.
            case R.id.gender_btn_button1:
                i.setClass(this, NewRoleFragmentActivity.class);
                i.putExtra("gender", "male");
                startActivity(i);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                genderDialog.dismiss();
                break;
            case R.id.gender_btn_button2:
                i.setClass(this, NewRoleFragmentActivity.class);
                i.putExtra("gender", "female");
                startActivity(i);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                genderDialog.dismiss();
                break;
            case R.id.sidebar_txt_username:
                // Guests get a message in place of the nickname editor.
                if (UserSession.userType == -1) {
                    StaticMessageDialog.show(this, getString(R.string.common_nickname_youke));
                    break;
                }
                final EditDialog dialog = new EditDialog(this,
                        R.style.MyDialog);
                dialog.show();
                // A missing nickname shows the hint in the editor. Otherwise the editor starts
                // with the current label text.
                if (UserSession.nickname == null
                        || UserSession.nickname.equals("")
                        || UserSession.nickname.equals("null")) {
                    dialog.tipsText.setHint(R.string.common_nickname_input);
                } else {
                    dialog.tipsText.setText(usernameView
                            .getText());
                }
                dialog.saveButton
                        .setText(R.string.sure);
                dialog.saveButton
                        .setOnClickListener(
                                new NicknameConfirmClickListener(
                                        LanvatorFragmentActivity.this,
                                        dialog
                                )
                        );
                dialog.cancelButton
                        .setOnClickListener(
                                new NicknameCancelClickListener(
                                        LanvatorFragmentActivity.this,
                                        dialog
                                )
                        );
                break;
            case R.id.sidebar_my_play:
                i.setClass(this, MyPlayActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.sidebar_my_role:
                i.setClass(this, MyRoleActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.sidebar_buy_vip:
                // Any negative type counts as guest and is offered login or registration. Both
                // listeners get the same intent. Members go to the member center, and other
                // logged-in users go to payment.
                if (UserSession.userType <= -1) {
                    StaticMessageDialog.show(
                            this,
                            null,
                            getString(R.string.pay_would_join_member_must_be_login_first),
                            getString(R.string.pay_to_login),
                            getString(R.string.pay_to_register),
                            new LoginDialogListener(this, i),
                            new RegisterDialogListener2(this, i)
                    );
                } else if (UserSession.userType == 1) {
                    i.setClass(this, MemberActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    i.setClass(this, PayActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

                break;
            case R.id.sidebar_modify_password:
                i.setClass(this, ModifyPasswordActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.sidebar_sync_data:
                final TipsDialog td = new TipsDialog(this,
                        R.style.MyDialog);
                td.show();
                // The sync starts as soon as the dialog shows, before either button is pressed,
                // and SyncManager reports through mHandler.
                SyncManager sm = new SyncManager(mHandler);
                sm.sync(
                        UserSession.email,
                        UserSession.userSecret
                );
                td.tipsText
                        .setText(R.string.please_sync_data);
                td.saveButton
                        .setText(R.string.sure);
                td.saveButton
                        .setOnClickListener(
                                new DismissFirstDialogClickListener(
                                        this,
                                        td
                                )
                        );
                td.cancelButton
                        .setOnClickListener(
                                new DismissSecondDialogClickListener(
                                        this,
                                        td
                                )
                        );

                break;
            case R.id.sidebar_name_label:
                AppPreferences prefs = AppPreferences.open(this);
                // A click on the row inverts the stored preference by setting the toggle. The
                // toggle's listener then handles the change.
                if (prefs.isAddNameLabel()) {
                    nameLabelToggle.setChecked(false);
                } else {
                    nameLabelToggle.setChecked(true);
                }
                break;
            case R.id.sidebar_btn_settings:
                i.setClass(this, SettingsActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.sidebar_btn_logout:
                // A guest is sent to the login screen, and a logged-in user is logged out.
                if (UserSession.userType == -1) {
                    i.setClass(this, LoginActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // Logging out only marks the type as guest, both in memory and in "user_type"
                    // of the "lanvator" preferences. commit writes it at once. The other session
                    // fields are kept.
                    UserSession.userType = -1;
                    refreshUserInfo();
                    SharedPreferences prefs1 = getSharedPreferences(
                            "lanvator", Context.MODE_PRIVATE);
                    prefs1.edit().putInt("user_type", -1).commit();
                }
                break;
        }
    }

    private void startDataSync() {
        new Thread(new LoadDataRunnable(this)).start();
    }

    /**
     * Compares the installed versionName with the server's version entities through
     * ColorUtil.needsUpdate and sets targetTab to 3 when an update is needed. The returned string
     * is always empty. It throws if the package lookup, the request or the JSON parsing fails.
     */
    final String checkAppVersion() throws PackageManager.NameNotFoundException, IOException, JSONException {
        //获取当前版本号
        System.out.println("//获取packagemanager的实例");
        PackageManager packageManager = getPackageManager();
        //getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        System.out.println("//获取packInfo.versionCode:" + packInfo.versionCode);
        ApiResponse rs = CartoonApi.getVersion();
        if (ColorUtil.needsUpdate(packInfo.versionName, rs.getEntities().toString())) {
            targetTab = 3;
        }
        return "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Permission results go on to the fragment at index 2, the short play page. Any
            // failure there is ignored.
            fragments.get(2).onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
        }
    }

    /**
     * Set by the first back press. exitHandler receives message 0 two seconds later.
     */
    boolean exitPending;
    private Handler exitHandler = new ResetFlagHandler(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is routed to handleBackPress and never reaches super.onKeyDown, while all other
        // keys do.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void handleBackPress() {
        // a second back press within two seconds leaves the app
        if (!exitPending) {
            exitPending = true;
            ToastHelper.showToast(getApplicationContext(), getString(R.string.exit_tip));
            exitHandler.sendEmptyMessageDelayed(0, 2000L);
        } else {
            // Passing null makes onLeftButtonClick finish the activity and skip opening the
            // sidebar.
            onLeftButtonClick((View) null);
        }
    }

    /**
     * A state pager adapter over the shared fragments list. The constructor fills the list only
     * when it is empty, so a new adapter reuses fragments built earlier.
     */
    class PageAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        final LanvatorFragmentActivity activity = LanvatorFragmentActivity.this;

        public PageAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
            if (fragments.size() == 0) {
                NewPlayFragment npf = (NewPlayFragment) NewPlayFragment.newInstance();
                npf.setListener(
                        new EventFlagCallbackOne(
                                this,
                                LanvatorFragmentActivity.this
                        )
                );
                // Fixed order: 0 NewPlayFragment, 1 NewsFragment, 2 ShortPlayFragment, 3
                // PlayFragment. The casts in loadFragmentData and the permission forwarding to
                // index 2 rely on it.
                fragments.add(0, npf);
                NewsFragment nf = (NewsFragment) NewsFragment.newInstance();
                nf.setListener(
                        new EventFlagCallbackTwo(
                                this,
                                LanvatorFragmentActivity.this
                        )
                );
                fragments.add(1, nf);
                fragments.add(2, ShortPlayFragment.newInstance());
                PlayFragment pf = (PlayFragment) PlayFragment
                        .getInstance();
                pf.setCallback(
                        new EventFlagCallbackThree(
                                this,
                                LanvatorFragmentActivity.this
                        )
                );
                fragments.add(3, pf);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // A null slot is rebuilt with the same fragment type and a fresh callback. set
            // replaces it in place, so the list keeps four entries.
            Fragment ft = fragments.get(position);
            if (ft == null) {
                switch (position) {
                    case 0:
                        ft = NewPlayFragment.newInstance();
                        ((NewPlayFragment) ft)
                                .setListener(
                                        new EventFlagCallbackFour(this)
                                );
                        break;
                    case 1:
                        ft = NewsFragment.newInstance();
                        ((NewsFragment) ft)
                                .setListener(
                                        new EventFlagCallbackFive(this)
                                );
                        break;
                    case 2:
                        ft = ShortPlayFragment.newInstance();
                        break;
                    case 3:
                        ft = PlayFragment.getInstance();
                        ((PlayFragment) ft)
                                .setCallback(
                                        new EventFlagCallbackSix(this)
                                );
                        break;
                }
                fragments.set(position, ft);
            }
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at four, to match the four tabs and the four list slots.
            return 4;
        }
    }
}
