/*
 * Hosts the screen where an animation is built shot by shot, using an editor fragment and a
 * shot-list fragment that share one container and are swapped by switchPage. It starts on a
 * role-loading page, and switchPage then schedules editor setup through the handler. Shots live in
 * the AnimationManager: onItemPicked copies a chosen or trailing shot into the editor and records
 * shotPosition, and accept later writes the edited shot back at that position or appends it, then
 * returns to the list. The back and save buttons branch on currentPage and on whether the manager
 * holds any frames. Activity results with codes 102 and 103 feed audio and speech data back into
 * that flow.
 */
package com.lanvator.views;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lanvator.cartoon.fragment.NavigateFragmentActivity;
import com.lanvator.database.RoleDao;
import com.lanvator.database.SmartAssistantDao;
import com.lanvator.imaging.AppPreferences;
import com.lanvator.imaging.DeviceUtil;
import com.lanvator.imaging.UserSession;
import com.lanvator.listener.ItemClickListener;
import com.lanvator.listener.StringCallback;
import com.lanvator.listener.ValueCallback;
import com.lanvator.model.AnimationInfo;
import com.lanvator.model.RoleInfo;
import com.lanvator.model.ShotData;
import com.lanvator.task.AnimationManager;
import com.lanvator.task.RoleCreator;
import com.lanvator.task.TaskRunner;
import com.lanvator.view.R;
import com.lanvator.view.SharePopupWindow;
import com.lanvator.widgets.LoadingDialog;
import com.lanvator.widgets.PromptDialog;
import com.lanvator.widgets.StaticMessageDialog;
import com.lanvator.widgets.ToastDialog;

public class NewPlayFragmentActivity extends NavigateFragmentActivity implements ValueCallback, ItemClickListener, StringCallback {
    private SharePopupWindow shareHelper;

    /**
     * 动画模型，从外部传入
     */
    String animationModel;
    /**
     * 动画数据
     */
    AnimationInfo shotData;
    /**
     * 导航标题
     */
    TextView titleView;
    /**
     * 浮动按钮
     */
    View floatView;
    /**
     * Editor UI
     */
    EditFragment editFragment;
    /**
     * Shot list UI
     */
    ShotListFragment shotListFragment;
    /**
     * 动画逻辑
     */
    AnimationManager shotManager;
    /**
     * 当前显示的页面
     */
    int currentPage = 0;
    /**
     * 页面：0 编辑页面
     */
    private final int pageEditor = 0;
    /**
     * 页面：1 镜头列表
     */
    private final int pageShotList = 1;
    /**
     * 页面：3 初始页面
     */
    private final int pageNew = 3;

    ImageView shotTypeSwitch;
    ImageView shotListButton;

    /**
     * 镜头流水号
     */
    private int shotSerial = 1;
    /**
     * 当前选中镜头的位置
     */
    private int shotPosition = 0;
    /**
     * true：恢复时重新加载列表
     */
    private boolean needsReload = false;
    private FragmentTransaction fragmentTransaction;
    int[] positionBuffer = new int[2];
    /**
     * Guards ensureDefaultShot so this instance creates the default role at most once.
     */
    private boolean defaultsLoaded = false;
    boolean ready = false;

    /**
     * Each hint task is posted only the first time its page is shown in this activity instance.
     */
    private boolean editHintShown = false;
    private boolean shotListHintShown = false;
    /**
     * Passed to AnimationManager in onCreate and also used to post the delayed hint and
     * editor-setup tasks.
     */
    Handler handler = new PlayActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_new_play);
        super.onCreate(savedInstanceState);
        // Reads UserSession to choose the role owner, so the session fields must already be set
        // when this activity is created.
        this.ensureDefaultShot();
        // 初始化分享
        ShareSDK.initSDK(this);
        shareHelper = new SharePopupWindow(this);
        this.titleView = (TextView) this.findViewById(R.id.navigation_title);
        this.titleView.setOnClickListener(new PlayActivityClickListener(this));

        this.shotTypeSwitch = (ImageView) this.findViewById(R.id.tips_shot_type_switch);
        this.shotListButton = (ImageView) this.findViewById(R.id.tips_shot_list_and_recorder);
        this.floatView = this.findViewById(R.id.floatview);
        this.floatView.setOnTouchListener(new FloatingButtonTouchListener(this));
        this.floatView.getViewTreeObserver().addOnGlobalLayoutListener(new FloatingButtonLayoutListener(this));
        // The floating button starts hidden; setFloatViewVisible ignores calls made while
        // floatView is still null.
        this.setFloatViewVisible(false);
        // 初始化镜头操作逻辑管理者
        this.shotManager = new AnimationManager(handler);
        // 获取传入动画的model
        this.animationModel = this.getIntent().getStringExtra("animationModel");
        // switchPage(0) and switchPage(1) call isAdded on editFragment and shotListFragment, so
        // those fields must be assigned before either page is shown.
        switchPage(this.pageNew);
        SmartAssistantDao.incrementEventPair6And23();
    }

    @Override
    protected void onRestart() {
        // Refreshes the static UserSession from stored preferences before the base class restarts;
        // deviceId is taken from the IMEI rather than from preferences.
        final AppPreferences ap = AppPreferences.open(this);
        UserSession.userType = ap.getUserType();
        UserSession.email = ap.getEmail();
        UserSession.password = ap.getPassword();
        UserSession.nickname = ap.getNickname();
        UserSession.deviceId = DeviceUtil.getImei(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Clears the shots first, so the left-button call below takes the empty-list branch: it
        // releases the editor and goes back instead of asking to save. Fragment slot 3 must hold a
        // PlayFragment or the cast fails.
        if(this.needsReload) {
            this.shotManager.getFrames().clear();
            PlayFragment fresh = (PlayFragment) LanvatorFragmentActivity.fragments.get(3);
            fresh.loadMode = 0;
            new TaskRunner(fresh.handler).fetchList(0,10,0);
            this.onLeftButtonClick(null);
        }
        super.onResume();
    }

    @Override
    protected void onLeftButtonClick(View v) {
        // On the editor page with shots, back returns to the shot list; on any other page with
        // shots it asks before discarding, through ClearCacheListener and DismissListener. With no
        // shots, either page releases the editor if it exists and lets the base class handle back.
        switch (currentPage) {
            case pageEditor:
                if (!shotManager.getFrames().isEmpty()) {
                    switchPage(pageShotList);
                } else {
                    if (editFragment != null) {
                        editFragment.release();
                        System.gc();
                    }
                    super.onLeftButtonClick(v);
                }
                break;
            default:
                if (!shotManager.getFrames().isEmpty()) {
                    StaticMessageDialog.show(this, this.getString(R.string.play_alert_no_save), new ClearCacheListener(this, v), new DismissListener(this));
                } else {
                    if (editFragment != null) {
                        editFragment.release();
                        System.gc();
                    }
                    super.onLeftButtonClick(v);
                }
                break;
        }
    }

    @Override
    protected void onFuncButtonClick(View v) {
        // Shows a loading dialog while the manager rebuilds the animation; onDestroy dismisses it
        // if it is still open.
        LoadingDialog.show(this, this.getString(R.string.play_shot_composing));
        this.shotManager.refreshAnimation();
        super.onFuncButtonClick(v);
    }

    @Override
    protected void onRightButtonClick(View v) {
        // Only the shot-list page reacts here, while the base handler runs for every page.
        switch (currentPage) {
            case pageShotList:
                // The audio path travels in the view's tag, which is why onActivityResult builds a
                // throwaway View to carry it; a null view or tag means no audio.
                String audioFile = (null != v && null != v.getTag()) ? v.getTag().toString() : null;
                // An incoming model of type 0 or -1 passes its id, name and source into the
                // prompt; otherwise id -1 and nulls are passed. Example: a model of type 1 gives
                // id -1.
                if (null != this.animationModel && (this.shotData.getAnimationType() == 0 || this.shotData.getAnimationType() == -1)) {
                    showConfirmSaveDialog(this.shotData.getId(), this.shotData.getName(), this.shotData.getAnimationSrc(), audioFile);
                } else {
                    showConfirmSaveDialog(-1, null, null, audioFile);
                }
                break;
        }
        super.onRightButtonClick(v);
    }

    /**
     * 当前用户没有角色时创建默认角色
     */
    private void ensureDefaultShot() {
        // Guest users (userType -1) are keyed by deviceId, all others by email.
        int count = RoleDao.countRolesByEmail(UserSession.userType == -1 ? UserSession.deviceId : UserSession.email);
        // defaultsLoaded only stops a second creation within this activity instance; a new
        // instance counts the roles again.
        if(count < 1 && !this.defaultsLoaded) {
            this.defaultsLoaded = true;
            RoleInfo defaultRole = RoleDao.createDefaultRole(1);
            // Saved through RoleCreator with a fresh Handler bound to the current thread; no
            // result is observed here.
            new RoleCreator(new Handler()).saveRole(defaultRole.getName(), defaultRole.getFaceIds(),
                    defaultRole.getBid(), defaultRole.getSkinColor(), defaultRole.getHairColor(),
                    defaultRole.getClothesColor(), defaultRole.getSex());
        }
    }

    final void setFloatViewVisible(boolean visible) {
        if (this.floatView != null) {
            if (visible) {
                this.floatView.setVisibility(View.VISIBLE);
            } else {
                this.floatView.setVisibility(View.GONE);
            }
        }
    }

    private void showConfirmSaveDialog(final int id, final String oldTitle, final String animationSrc, final String audio) {
        PromptDialog.show(this, null, null, oldTitle, this.getString(R.string.common_save), this.getString(R.string.common_cancel),new SaveShotPromptListener(this,id,animationSrc,audio));
    }

    void switchPage(int page) {
        // A new transaction is opened on every call and committed at most once inside the chosen
        // case; commits are skipped while the activity is finishing.
        this.fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // 从初始页面切换时不使用切换动画
        if (this.currentPage != this.pageNew) {
            fragmentTransaction.setCustomAnimations(R.anim.right_in, R.anim.left_out);
        }
        // Every handled case sets this false, so the right button stays visible only for an
        // unhandled page value.
        boolean changeButton = true;
        switch (page) {
            case 0:
                // The first display adds the editor; later displays hide the shot list, show the
                // editor and call onShown.
                if (!this.editFragment.isAdded()) {
                    this.fragmentTransaction.add(R.id.container, this.editFragment);
                    if(!this.isFinishing()) {
                        this.fragmentTransaction.commit();
                    }
                } else {
                    if(!this.isFinishing()) {
                        this.fragmentTransaction.hide(this.shotListFragment).show(this.editFragment).commit();
                        this.editFragment.onShown();
                    }
                }
                if(!this.editHintShown) {this.editHintShown = true;
                    // The editor hint is posted once, 2000 ms after the first visit.
                    this.handler.postDelayed(new RandomMovie7Task(this),2000);
                }
                changeButton = false;
                break;
            case 1:
                if (!this.shotListFragment.isAdded()) {
                    this.fragmentTransaction.add(R.id.container, this.shotListFragment);
                    if(!this.isFinishing()) {
                        this.fragmentTransaction.commit();
                    }
                } else {
                    if(!this.isFinishing()) {
                        this.fragmentTransaction.hide(this.editFragment).show(this.shotListFragment).commit();
                        // refresh is called only when the list is shown again, not on its first
                        // add.
                        this.shotListFragment.refresh();
                    }
                }
                this.showShotListTitle();
                if(!this.shotListHintShown) {
                    this.shotListHintShown = true;
                    this.handler.postDelayed(new RandomMovie8Task(this),2000);
                }
                changeButton = false;
                break;
            case pageNew:
                // A new RoleLoadingFragment is added on each call with pageNew; onCreate is the
                // only caller that passes it.
                this.fragmentTransaction.add(R.id.container, new RoleLoadingFragment());
                if(!this.isFinishing()) {this.fragmentTransaction.commit();}
                changeButton = false;
                break;
        }
        // currentPage is updated after the transaction is built, so the animation check above saw
        // the previous page.
        this.currentPage = page;
        this.setRightButtonVisible(changeButton);
        // The function button is hidden on every page switch.
        this.setFuncButtonVisible(false);
        // The initial page's title depends on whether an animation model was passed in. The editor
        // (InitEditorTask) is set up after 1 second.
        if(page == pageNew) {
            if(null != this.animationModel) {
                this.showShotListTitle();
            } else {
                this.showEditTitle();
            }
            this.handler.postDelayed(new InitEditorTask(this),1000);
        }
    }

    /**
     * 编辑界面回调
     */
    final void bindEditorCallback() {
        this.editFragment.setCallback(new PlayActivityCallback(this));
    }

    /**
     * 显示编辑标题（带下拉菜单图标）
     */
    private void showEditTitle() {
        titleView.setText(getString(R.string.play_shot_type) + getString(R.string.play_captions));
        Drawable drawable = this.getResources().getDrawable(R.drawable.icon_shot_pull_down_menu);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * 显示镜头列表标题
     */
    private void showShotListTitle() {
        titleView.setText(R.string.shot_list_title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    final void confirmSaveShot() {
        // Unlike onRightButtonClick, only type -1 pre-fills the name and source; type 0 gets an
        // empty prompt.
        if (null != animationModel && this.shotData.getAnimationType() == -1) {
            showSaveShotDialog(this.shotData.getName(), this.shotData.getAnimationSrc());
        } else {
            showSaveShotDialog((String) null, (String) null);
        }
    }

    private void showSaveShotDialog(final String name, final String animationSrc) {
        PromptDialog.show(this, null, null, name, this.getString(R.string.common_save), this.getString(R.string.common_cancel),new TitleInputListener(this,animationSrc));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 102 carries an audio path and optional resEntities; the entities are sent to the
        // server, then the path is handed to onRightButtonClick through a throwaway View's tag,
        // which prompts to save only when the shot list is the current page.
        if (requestCode == 102 && resultCode == 102) {
            String audioPath = data.getStringExtra("audio");
            String originAnim = data.getStringExtra("resEntities");
            if (null != originAnim) {
                this.shotManager.sendToServer(originAnim);
            }
            View mockView = new View(this);
            mockView.setTag(audioPath);
            this.onRightButtonClick(mockView);
        } else if (requestCode == 103 && resultCode == 103) {
            String speechData = data.getStringExtra("speech_data");
            // Result 103 carries speech data that the manager loads from the server behind a
            // loading dialog whose cancel goes to ShotCancelListener.
            LoadingDialog.show(this, this.getString(R.string.play_doing_animation),new ShotCancelListener(this));
            this.shotManager.startServerLoad(speechData,new ResultCallbackListener(this));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded only once the editor exists.
        if(null != this.editFragment) {
            this.editFragment.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onItemPicked(AdapterView<?> parent, View view, int position, long id) {
        // Both tags must hold decimal text; a missing tag or non-numeric text throws here.
        shotPosition = Integer.valueOf(view.getTag(R.string.shot_position).toString());
        shotSerial = Integer.valueOf(view.getTag(R.string.shot_serial).toString());
        ShotData shot, reference;
        // A position inside the list edits a copy of that shot (mode 0); a position at or past the
        // count starts a new shot (mode 1) seeded from the shot before it. Example: with 3 frames,
        // position 1 copies frame 1 and position 3 builds from frame 2.
        if (shotPosition < shotManager.getFrameCount()) {
            // 修改：复制当前镜头
            reference = shotManager.getFrame(shotPosition);
            shot = new ShotData(reference.getBackgroundId(), reference.getForegroundId(), reference.getSceneId(), reference.getSingleFrameId(), reference.getActionId(),
                    reference.getExpressionId(), reference.getRenderingId(), reference.getRole1Id(), reference.getRole2Id(),
                    reference.getText(), reference.getThumbnail(), reference.getCamera(), reference.getActionId2(),
                    reference.getExpressionId2(), reference.getRoleNames(), reference.getTransitions(), reference.getShowRoleName());
            shot.setCameraType(reference.getCameraType());
            shot.setDescription(reference.getDescription());
            shot.setCameraImage(reference.getCameraImage());
            shot.setDuration(reference.getDuration());
            shot.setThumbnail(reference.getThumbnail());
            shot.setRemoteSrc(reference.getRemoteSrc());
            shot.setMode(0);
            // The copy keeps its own data but takes its camera from the preceding frame.
            shot.setCamera(shotManager.getFrame(shotPosition-1).getCamera());
            shot.setSequence(reference.getSequence());
            shot.setSceneName(reference.getSceneName());
            this.editFragment.addShot(shot);
        } else {
            // The new shot keeps the scene, roles and camera of the previous frame but resets the
            // rendering id to 1, the text to empty and the sequence to 0, and gets no description.
            reference = shotManager.getFrame(shotPosition - 1);
            shot = new ShotData(reference.getBackgroundId(), reference.getForegroundId(), reference.getSceneId(), reference.getSingleFrameId(), reference.getActionId(),
                    reference.getExpressionId(), 1, reference.getRole1Id(), reference.getRole2Id(),
                    "", reference.getThumbnail(), reference.getCamera(), reference.getActionId2(),
                    reference.getExpressionId2(), reference.getRoleNames(), reference.getTransitions(), reference.getShowRoleName());
            shot.setCameraType(reference.getCameraType());
            shot.setCameraImage(reference.getCameraImage());
            shot.setDuration(reference.getDuration());
            shot.setThumbnail(reference.getThumbnail());
            shot.setRemoteSrc(reference.getRemoteSrc());
            shot.setMode(1);
            shot.setSequence(0);
            shot.setSceneName(reference.getSceneName());
            this.editFragment.addShot(shot);
        }
        // The editor is refreshed and its callback rebound after every pick, whichever branch ran.
        this.editFragment.notifyShotsChanged();
        this.bindEditorCallback();
    }


    @Override
    public void accept(Object object) {
        // Receives the edited shot; shotPosition from the last onItemPicked decides between
        // replacing and appending. Example: with 3 frames, position 3 is appended as the fourth.
        ShotData frame = (ShotData) object;
        if(shotPosition < this.shotManager.getFrameCount()) {
            shotManager.setFrame(shotPosition,frame);
        } else {
            shotManager.addFrame(frame);
        }
        // Every result returns to the shot list, which refreshes if it was already added.
        switchPage(1);
    }

    @Override
    public void onResult(String text) {
        // Shows the text with the drop-down icon, in the same style as showEditTitle.
        this.titleView.setText(text);
        Drawable drawable = this.getResources().getDrawable(R.drawable.icon_shot_pull_down_menu);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    protected void onDestroy() {
        // 将值设为默认值
        AppPreferences.open(this).edit().setCurrentShotModel(null).save();
        // The static dialogs are dismissed so none outlives this activity.
        StaticMessageDialog.dismiss();
        LoadingDialog.dismiss();
        PromptDialog.dismiss();
        ToastDialog.dismiss();
        super.onDestroy();
    }
}
