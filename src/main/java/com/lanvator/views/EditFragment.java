package com.lanvator.views;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.tabs.widgets.OnTabClickListener;
import com.android.tabs.widgets.ScrollTabBar;
import com.lanvator.cartoon.dialog.ListDialog;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.CartoonParams;
import com.lanvator.cartoon.model.SceneAction;
import com.lanvator.database.ActionDao;
import com.lanvator.database.SceneDao;
import com.lanvator.imaging.BitmapUtil2;
import com.lanvator.imaging.Config;
import com.lanvator.imaging.UserSession;
import com.lanvator.listener.ItemSelectListener;
import com.lanvator.listener.StringCallback;
import com.lanvator.listener.ValueCallback;
import com.lanvator.model.ActionRequest;
import com.lanvator.model.Entity;
import com.lanvator.model.IconEntry;
import com.lanvator.model.MediaItem;
import com.lanvator.model.RoleInfo;
import com.lanvator.model.ShotData;
import com.lanvator.task.SceneManager;
import com.lanvator.view.R;
import com.lanvator.widgets.LoadingDialog;
import com.lanvator.widgets.StaticMessageDialog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The editor page of NewPlayFragmentActivity (once also named ShotComposeFragment): the
 * shot type, a picker per detail tab read from the local database, the renderer's clip of the shot
 * (SceneManager) and its preview. A confirmed preview hands the shot to the activity's accept().
 */
public class EditFragment extends Fragment implements ItemSelectListener, View.OnClickListener, OnTabClickListener, RetryHost {

    public interface OperationCallback {
        void onResult(Object obj);
    }

    class PreviewHolder {
        ImageView roleImage;
    }

    /**
     * The picks of a role shot (roleShot), a two-role shot (lensShot) or the role slots of a
     * many-role shot (slotShot.requests, eight slots, empty ones null). Role, scene and composition
     * (camera) are 1-based positions in the model's lists; refreshState takes the editor's picks.
     */
    class ShotState {
        int roleId = 1;
        int sceneIndex;
        int compositionIndex;
        int lensIndex;
        CartoonParams params;
        final List<ActionRequest> requests = new ArrayList<ActionRequest>(Arrays.asList(new ActionRequest[8]));

        int getRoleId() {
            return roleId;
        }

        int getSceneIndex() {
            return sceneIndex;
        }

        int getCompositionIndex() {
            return compositionIndex;
        }

        void setLensIndex(int lensIndex) {
            this.lensIndex = lensIndex;
        }

        void setParams(CartoonParams params) {
            this.params = params;
        }

        void refreshState() {
            roleId = roleIndex + 1;
            sceneIndex = EditFragment.this.sceneIndex;
            compositionIndex = cameraIndex;
        }
    }

    /**
     * Uploads the cropped own background like DownloadTask; ComposeUploadListener then asks the
     * renderer for the key frame on it with args.
     */
    static class ArgsDownloadTask implements Runnable {
        final EditFragment fragment;
        final String path;
        final Object[] args;
        long total;

        ArgsDownloadTask(EditFragment fragment, String path, Object... args) {
            this.fragment = fragment;
            this.path = path;
            this.args = args;
        }

        @Override
        public void run() {
            total = Math.max(1, new File(path).length());
            try {
                CartoonApi.uploadUserScene(UserSession.userType, path, UserSession.userSecret,
                        new ComposeUploadListener(this));
            } catch (IOException e) {
                e.printStackTrace();
                fragment.uiHandler.post(new ComposeFailedNotifier(this));
            }
        }
    }

    /** The picker pages of the detail tabs. */
    static class PickerPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        final Fragment[] pages;

        PickerPagerAdapter(android.support.v4.app.FragmentManager manager, Fragment[] pages) {
            super(manager);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }

        @Override
        public int getCount() {
            return pages.length;
        }
    }

    /**
     * The camera values the renderer returned with the last clip; the next shot continues from
     * them.
     */
    static class ParamsHolder {
        private CartoonParams params;

        void setParams(CartoonParams params) {
            this.params = params;
        }

        CartoonParams getParams() {
            return params;
        }
    }

    Activity hostActivity;
    SceneManager model;
    final Handler handler = new PlayHandler(this);
    final Handler uiHandler = new Handler();
    OnTabClickListener tabListener = this;
    final ParamsHolder customParams = new ParamsHolder();
    boolean playCompleted = false;
    Bitmap baseBitmap;
    Bitmap handBitmap;
    Bitmap overlayBitmap;
    Bitmap composedBitmap;
    ImageView previewView;
    int currentRoleId;
    int secondRoleId;
    /** The picture drawn over the preview, freed by ClearBitmapClickListener. */
    SoftReference<Bitmap> bitmapRef;
    /** The cropped own background, loaded by loadImage. */
    Bitmap growBitmap;
    View overlayView;
    ScrollTabBar mainTabs;
    ScrollTabBar detailTabs;
    int mainTabsHeight;
    ViewPager pager;
    ListDialog primaryPicker;
    ListDialog secondaryPicker;
    SceneAction primarySelection;
    SceneAction secondarySelection;
    final ShotState roleShot = new ShotState();
    final ShotState lensShot = new ShotState();
    final ShotState slotShot = new ShotState();
    List items = new ArrayList();
    int selectedRolePosition;
    RoleGridAdapter roleGridAdapter = new RoleGridAdapter(this);
    final List<Map<String, Object>> tabItems = new ArrayList<Map<String, Object>>();
    /** The picture of the own background, the same file for every shot type. */
    String customScenePath = Config.tempDir + "custom_scene.png";

    private ValueCallback valueCallback;
    private StringCallback stringCallback;
    private OperationCallback callback;
    private TextView titleView;
    private ImageView shotTypeSwitch;
    private ShotData shotData;
    private boolean loadStarted = false;
    private boolean dataLoaded = false;
    private boolean selectNewestBackground = false;
    private EditText wordsText;
    private View roleSlots;

    /**
     * 镜头类型 tab, also the ShotData camera type: 0 captions, 1 scene, 2 title, 3 one role, 4 role
     * feature, 5 two roles, 6 many roles
     */
    int shotType = 0;
    String[] detailTabTitles;

    // detail tabs: 0 scene, 1 prop, 2 role, 3 action, 4 expression, 5 second role, 6 camera,
    // 7 transition, 8 rendering
    SelectionGridFragment scenePicker, propPicker, rolePicker, role2Picker;
    ThumbnailGridFragment actionPicker, expressionPicker;
    private SelectionListFragment2 cameraPicker;
    private TransitionsFragment transitionsFragment;
    private RenderingFragment renderingFragment;
    private Fragment[] pickers;

    List<Entity> scenes = new ArrayList<Entity>();
    List<Entity> props = new ArrayList<Entity>();
    List<Entity> cameras = new ArrayList<Entity>();
    List<RoleInfo> roles = new ArrayList<RoleInfo>();
    List<MediaItem> actions = new ArrayList<MediaItem>();
    List<MediaItem> expressions = new ArrayList<MediaItem>();
    int sceneIndex, propIndex = -1, roleIndex, role2Index, actionIndex, expressionIndex, cameraIndex;
    int renderingIndex = 1;
    /** Own background: the camera permission, the source popup, the uploaded picture's id. */
    final String[] permissions = new String[] { Manifest.permission.CAMERA };
    PopupWindow imageSourcePopup;
    int customSceneId;

    public EditFragment() {
        this.model = new SceneManager(handler);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit, null);
        previewView = (ImageView) rootView.findViewById(R.id.edit_preview);
        overlayView = rootView.findViewById(R.id.edit_overlay);
        overlayView.setOnClickListener(new ClearBitmapClickListener(this));
        uiHandler.post(new SetTouchListenerTask(this));
        wordsText = (EditText) rootView.findViewById(R.id.edit_words);
        mainTabs = (ScrollTabBar) rootView.findViewById(R.id.edit_shot_types);
        detailTabs = (ScrollTabBar) rootView.findViewById(R.id.edit_detail_tabs);
        pager = (ViewPager) rootView.findViewById(R.id.edit_picker_container);
        rootView.findViewById(R.id.edit_make).setOnClickListener(this);
        rootView.findViewById(R.id.edit_background).setOnClickListener(this);
        GridView slots = (GridView) rootView.findViewById(R.id.edit_role_slots);
        slots.setAdapter(roleGridAdapter);
        slots.setOnItemClickListener(new RoleItemClickListener(this));
        slots.setOnItemLongClickListener(new NoOpLongClickListener(this));
        roleSlots = slots;

        primaryPicker = new ListDialog(hostActivity, R.style.costom_dialog_style);
        secondaryPicker = new ListDialog(hostActivity, R.style.costom_dialog_style);
        primaryPicker.setItemClickListener(new TabItemClickListener(this));
        secondaryPicker.setItemClickListener(new TabItemClickListener(this));

        scenePicker = new SelectionGridFragment();
        propPicker = new SelectionGridFragment();
        rolePicker = new SelectionGridFragment();
        role2Picker = new SelectionGridFragment();
        actionPicker = new ThumbnailGridFragment();
        expressionPicker = new ThumbnailGridFragment();
        cameraPicker = new SelectionListFragment2();
        transitionsFragment = new TransitionsFragment();
        renderingFragment = new RenderingFragment();
        pickers = new Fragment[] { scenePicker, propPicker, rolePicker, actionPicker, expressionPicker,
                role2Picker, cameraPicker, transitionsFragment, renderingFragment };
        scenePicker.setItemSelectListener(this);
        propPicker.setItemSelectListener(this);
        rolePicker.setItemSelectListener(this);
        role2Picker.setItemSelectListener(this);
        actionPicker.setItemSelectListener(this);
        expressionPicker.setItemSelectListener(this);
        cameraPicker.setSelectionListener(this);
        renderingFragment.setListener(this);
        pager.setOffscreenPageLimit(pickers.length);
        pager.setAdapter(new PickerPagerAdapter(getChildFragmentManager(), pickers));
        pager.setCurrentItem(0, false);

        for (String typeName : getResources().getStringArray(R.array.edit_shot_types)) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("text", typeName);
            item.put("image", getResources().getDrawable(R.drawable.icon_shot_type));
            tabItems.add(item);
        }
        detailTabTitles = getResources().getStringArray(R.array.edit_detail_tabs);
        detailTabs.setAdapter(new DetailTabSource(this));
        detailTabs.setViewPager(pager);
        detailTabs.setOnTabSelectedListener(new TabClickListener(this));
        mainTabs.setAdapter(new ShotTabSource(this));
        mainTabs.getViewTreeObserver().addOnGlobalLayoutListener(new MainTabsHeightListener(this));
        mainTabs.setOnTabSelectedListener(new ShotTypeClickListener(this));
        mainTabs.setCurrentTab(shotType);
        // a shot handed over before the page was first shown (a tile of an opened play)
        notifyShotsChanged();
        return rootView;
    }

    public Activity getHostActivity() {
        return hostActivity;
    }

    public boolean isAttached() {
        return isAdded() && hostActivity != null;
    }

    public void launch(Intent intent) {
        startActivity(intent);
    }

    public void launchForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void setValueCallback(ValueCallback valueCallback) {
        this.valueCallback = valueCallback;
    }

    public void setStringCallback(StringCallback stringCallback) {
        this.stringCallback = stringCallback;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setShotTypeSwitch(ImageView shotTypeSwitch) {
        this.shotTypeSwitch = shotTypeSwitch;
    }

    /**
     * Starts loading the local lists once. The callback gets 0 when they are loaded (the editor
     * page may open), any other value while they still load.
     */
    public void setCallback(OperationCallback callback) {
        this.callback = callback;
        if (!loadStarted) {
            loadStarted = true;
            model.loadAll();
        }
        callback.onResult(dataLoaded ? 0 : 1);
    }

    /** The shot to edit (a copy of a listed shot or a new one following the last). */
    public void setShotData(ShotData shotData) {
        this.shotData = shotData;
    }

    /** A new shot (mode 1) starts from fresh views: no words, transition or rendering of the last. */
    public void addShot(ShotData shot) {
        setShotData(shot);
        if (shot.getMode() == 1) {
            new ReloadTask(this).run();
        }
    }

    /** Shows the given shot's type, picks, words, transition and rendering on the pickers. */
    public void notifyShotsChanged() {
        if (shotData == null) {
            return;
        }
        shotType = shotData.getCameraType();
        sceneIndex = Math.max(0, indexOfEntity(scenes, shotData.getBackgroundId()));
        propIndex = indexOfEntity(props, shotData.getForegroundId());
        roleIndex = Math.max(0, indexOfRole(shotData.getRole1Id()));
        role2Index = Math.max(0, indexOfRole(shotData.getRole2Id()));
        actionIndex = Math.max(0, indexOfAction(actions, shotData.getActionId()));
        expressionIndex = Math.max(0, indexOfAction(expressions, shotData.getExpressionId()));
        if (shotData.getCamera() != null) {
            customParams.setParams(shotData.getCamera());
        }
        renderingIndex = shotData.getRenderingId();
        if (isAdded()) {
            wordsText.setText(shotData.getText());
            transitionsFragment.selectTab(shotData.getTransitions());
            renderingFragment.setSelectedIndex(renderingIndex);
            refreshList();
            selectShotType(shotType);
        }
    }

    /** Called when the page is shown again. */
    public void onShown() {
        notifyShotsChanged();
    }

    /** Title click: shows or hides the shot-type bar. */
    public void handleClick() {
        if (mainTabs != null) {
            mainTabs.setVisibility(mainTabs.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            mainTabs.setDrawCallback(new DelayedRefreshListener(this));
        }
    }

    /** Frees the pictures and stops the requests. */
    public void release() {
        model.removeCurrentTask();
        model.recycleBitmaps();
        BitmapUtil2.recycle(composedBitmap);
    }

    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    /** The own background's source: camera or a picture (ImageSourceClickListener). */
    final void showImageSource(View anchor) {
        View content = LayoutInflater.from(hostActivity).inflate(R.layout.window_image_source, null);
        content.findViewById(R.id.btn_camera).setOnClickListener(new ImageSourceClickListener(this));
        content.findViewById(R.id.btn_picture).setOnClickListener(new ImageSourceClickListener(this));
        imageSourcePopup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        imageSourcePopup.showAsDropDown(anchor);
    }

    public void openCamera() {
        pickImage("camera");
    }

    /** CropperActivity picks ("photos") or shoots ("camera") the picture, cropped to the renderer's 320x240. */
    public void pickImage(String source) {
        Intent intent = new Intent(hostActivity, CropperActivity.class);
        intent.putExtra("idName", "custom_scene");
        intent.putExtra("input", Config.tempDir + "camera.jpg");
        intent.putExtra("output", Config.tempDir + "custom_scene.png");
        intent.putExtra("outWidth", 320);
        intent.putExtra("outHeight", 240);
        intent.putExtra("source", source);
        startActivityForResult(intent, 300);
    }

    /** The model's lists are loaded (200, or 201 when loading failed): the page may open. */
    @Override
    public void onTabClicked(int index) {
        dataLoaded = true;
        if (isAdded() && shotData != null) {
            notifyShotsChanged();
        } else if (isAdded()) {
            refreshList();
        }
        // a role shot without a background of the list takes the newest one
        if (isAdded() && selectNewestBackground && (shotType == 3 || shotType == 5) && !scenes.isEmpty()
                && (shotData == null || indexOfEntity(scenes, shotData.getBackgroundId()) < 0)) {
            uiHandler.post(shotType == 3 ? new SelectTab3Runnable(this) : new SelectTab5Runnable(this));
        }
        selectNewestBackground = false;
    }

    /** Fills the pickers from the lists the model loaded from the local database. */
    public void refreshList() {
        // copies: the model refills its own lists on its loading thread (reloadData)
        scenes = new ArrayList<Entity>(model.getScenes());
        cameras = new ArrayList<Entity>(model.getCameras());
        props = model.getProps();
        roles = new ArrayList<RoleInfo>(model.getRoles());
        actions = new ArrayList<MediaItem>();
        expressions = new ArrayList<MediaItem>();
        for (MediaItem item : ActionDao.queryAllActions()) {
            if (item.getType() == 1) {
                expressions.add(item);
            } else if (item.getType() == 0) {
                actions.add(item);
            }
        }
        // the role shots list the scene's own actions (ResultApplier)
        if ((shotType == 3 || shotType == 5) && !items.isEmpty()) {
            actions = new ArrayList<MediaItem>(items);
        }
        if (scenePicker == null) {
            return;
        }
        List<IconEntry> entries = new ArrayList<IconEntry>();
        for (Entity scene : scenes) {
            entries.add(iconEntry(scene.getId(), label(scene.getName(), scene.getEnName()), SceneDao.loadSceneImageScaled(scene.getId(), 0, 2), scene.getIsVipEnabled()));
        }
        scenePicker.setItems(entries);
        scenePicker.selectPosition(sceneIndex);
        entries = new ArrayList<IconEntry>();
        for (Entity prop : props) {
            entries.add(iconEntry(prop.getId(), label(prop.getName(), prop.getEnName()), null, prop.getIsVipEnabled()));
        }
        propPicker.setItems(entries);
        propPicker.selectPosition(Math.max(0, propIndex));
        entries = new ArrayList<IconEntry>();
        for (RoleInfo role : roles) {
            entries.add(iconEntry(role.getId(), role.getName(), role.getIcon(), 0));
        }
        rolePicker.setItems(entries);
        rolePicker.selectPosition(roleIndex);
        role2Picker.setItems(new ArrayList<IconEntry>(entries));
        role2Picker.selectPosition(role2Index);
        actionPicker.setItems(actionEntries());
        actionPicker.selectPosition(actionIndex);
        entries = new ArrayList<IconEntry>();
        for (MediaItem expression : expressions) {
            entries.add(iconEntry(expression.getTypeId(), label(expression.getName(), expression.getEnName()),
                    ActionDao.queryActionImage(expression.getTypeId(), 1, 2), expression.getIsVipEnabled()));
        }
        expressionPicker.setItems(entries);
        expressionPicker.selectPosition(expressionIndex);
        entries = new ArrayList<IconEntry>();
        entries.add(iconEntry(0, getString(R.string.edit_camera_default), null, 0));
        for (Entity camera : cameras) {
            entries.add(iconEntry(camera.getId(), label(camera.getName(), camera.getEnName()), null, camera.getIsVipEnabled()));
        }
        cameraPicker.setItems(entries);
        cameraPicker.selectIfValid(cameraIndex);
    }

    /** The action grid's entries, from actions. */
    private List<IconEntry> actionEntries() {
        List<IconEntry> entries = new ArrayList<IconEntry>();
        for (MediaItem action : actions) {
            entries.add(iconEntry(action.getTypeId(), label(action.getName(), action.getEnName()), null, action.getIsVipEnabled()));
        }
        return entries;
    }

    /** A catalogue row's name in the UI's language, as the app's lists show it (ListAdapter2). */
    static String label(String name, String enName) {
        return Config.verboseEnabled ? name : enName;
    }

    private IconEntry iconEntry(int id, String name, Bitmap icon, int memberOnly) {
        IconEntry entry = new IconEntry();
        entry.setId(id);
        entry.setName(name);
        entry.setIcon(icon);
        entry.setSortOrder(memberOnly);
        return entry;
    }

    /** Shows the detail tabs that the shot type uses and the title of the type. */
    final void selectShotType(int type) {
        shotType = type;
        boolean[] shown;
        switch (type) {
            case 0:
            case 1:
            case 2:
                shown = new boolean[] { true, true, false, false, false, false, false, true, true };
                break;
            case 4:
                shown = new boolean[] { false, true, true, true, true, false, false, true, true };
                break;
            case 5:
                shown = new boolean[] { true, true, true, true, true, true, true, true, true };
                break;
            default:
                shown = new boolean[] { true, true, true, true, true, false, true, true, true };
                break;
        }
        int first = -1;
        for (int index = 0; index < detailTabs.getTabs().size(); index++) {
            detailTabs.getTab(index).setVisibility(shown[index] ? View.VISIBLE : View.GONE);
            if (shown[index] && first < 0) {
                first = index;
            }
        }
        roleSlots.setVisibility(type == 6 ? View.VISIBLE : View.GONE);
        // the scene's own actions are offered to the role shots
        if (type == 3 || type == 5) {
            applySceneActions(new SafeSelectionCallback(this));
        }
        selectDetailTab(shown[detailTabs.getCurrentTab()] ? detailTabs.getCurrentTab() : first);
        if (stringCallback != null) {
            stringCallback.onResult(getString(R.string.play_shot_type) + getResources().getStringArray(R.array.edit_shot_types)[type]);
        }
    }

    /**
     * Primes the ListDialogs with the actions of the picked scene (the callback the first,
     * secondaryPicker the second) and shows the scene's actions in the action grid
     * (ComposeResultCallback).
     */
    private void applySceneActions(com.lanvator.listener.VarargsCallback callback) {
        if (sceneId() > 0 && customSceneId == 0) {
            model.getActionsByScene(sceneId(), callback);
            model.getActionsByScene(sceneId(), new ComposeResultCallback(this, shotType, actionIndex));
        }
    }

    /** Shows the picker of the detail tab (TabClickListener turns the pager to it). */
    final void selectDetailTab(int index) {
        detailTabs.setCurrentTab(index);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_make) {
            requestClip();
        } else if (v.getId() == R.id.edit_background) {
            showImageSource(v);
        }
    }

    @Override
    public void onSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (detailTabs.getCurrentTab()) {
            case 0:
                sceneIndex = position;
                customSceneId = 0;
                // the key-frame preview draws the scene under the role and the prop over it
                baseBitmap = model.getSceneImage(sceneId());
                if (shotType == 3) {
                    applySceneActions(new SelectionCallback(this));
                } else if (shotType == 5) {
                    applySceneActions(new DefaultSelectionCallback(this));
                }
                uiHandler.postDelayed(new ScrollToTabThreeTask(this), 100);
                break;
            case 1:
                propIndex = position;
                overlayBitmap = model.getPropImage(propId());
                break;
            case 2:
                roleIndex = position;
                break;
            case 3:
                actionIndex = position;
                uiHandler.postDelayed(new ScrollToTabFourTask(this), 100);
                // the role's action and spot in the scene
                if (shotType == 3 || shotType == 5) {
                    primarySelection = null;
                    showPicker(primaryPicker, actionId());
                }
                break;
            case 4:
                expressionIndex = position;
                break;
            case 5:
                role2Index = position;
                // the second role's action and spot in the scene
                secondarySelection = null;
                showPicker(secondaryPicker, secondaryPicker.pageSize);
                break;
            case 6:
                cameraIndex = position;
                break;
            case 8:
                renderingIndex = position;
                break;
        }
        if (shotType == 6 && detailTabs.getCurrentTab() >= 2 && detailTabs.getCurrentTab() <= 4) {
            fillSlot(detailTabs.getCurrentTab(), position);
        }
        // A role shot shows the renderer's key frame of the pick.
        if (shotType == 3) {
            updateRoleShot();
        }
    }

    /** Lists the scene's spots of the action type in the ListDialog; TabItemClickListener takes the pick. */
    private void showPicker(ListDialog picker, int actionType) {
        picker.pageSize = actionType;
        picker.reload();
        if (picker.getSelectedItem() != null) {
            picker.show();
        }
    }

    /** The role, action or expression pick goes to the tapped slot of the many-role shot. */
    private void fillSlot(int tab, int position) {
        ActionRequest slot = slotShot.requests.get(selectedRolePosition);
        if (slot == null) {
            slot = new ActionRequest();
            slotShot.requests.set(selectedRolePosition, slot);
        }
        if (tab == 2) {
            slot.setRoleId(position + 1);
        } else if (tab == 3) {
            slot.setActionTypeId(position);
        } else {
            slot.setExpressionId(position);
        }
        roleGridAdapter.notifyDataSetChanged();
    }

    /** Asks the renderer for the key frame of the role shot's picks (PlayHandler 209 draws it). */
    final void updateRoleShot() {
        if (!roles.isEmpty()) {
            model.startOverlayBitmapFetch(roleId(roleIndex), expressionId(), firstActionId(), sceneId(), propId(), spotId(),
                    customParams.getParams());
        }
    }

    /** Asks the renderer for the key frame of the two-role shot's picks. */
    final void updateLensShot() {
        if (!roles.isEmpty()) {
            model.startEffectBitmapFetch(roleId(roleIndex), roleId(role2Index), sceneId(), propId(), firstActionId(), expressionId(),
                    secondActionId(), expressionId(), spotId(), lensShot.params);
        }
    }

    /** Picks the lens (camera) at the index of the camera picker. */
    final void switchLens(int index) {
        cameraIndex = index;
        if (cameraPicker != null && cameraPicker.isAdded()) {
            cameraPicker.selectIfValid(index);
        }
    }

    /** Picks the composition (camera entity) of the id; the two-role shot keeps its position. */
    final void applyComposition(int compositionId) {
        switchLens(indexOfEntity(cameras, compositionId) + 1);
        lensShot.refreshState();
    }

    /** The renderer's camera values fit only the camera and role of the clip they came with. */
    final boolean matchesComposition(int compositionId, int roleId) {
        int camera = cameraIndex <= 0 || cameras.isEmpty() ? 0 : cameras.get(Math.min(cameraIndex - 1, cameras.size() - 1)).getId();
        return compositionId == camera && roleId == currentRoleId;
    }

    /** Lays the page out again (overlay touches, tab bar drawn). */
    final void relayout() {
        if (getView() != null) {
            getView().requestLayout();
        }
    }

    /** Shows the cropped own background on the preview. */
    final void loadImage() {
        growBitmap = BitmapFactory.decodeFile(customScenePath);
        if (growBitmap != null && overlayView != null) {
            bitmapRef = new SoftReference<Bitmap>(growBitmap);
            ((ImageView) overlayView).setImageBitmap(growBitmap);
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    /** Clears the preview, the words, the picks, the transition and the rendering. */
    final void resetViews() {
        if (previewView != null) {
            previewView.setImageDrawable(null);
        }
        if (wordsText != null) {
            wordsText.setText("");
        }
        sceneIndex = roleIndex = role2Index = actionIndex = expressionIndex = cameraIndex = 0;
        propIndex = -1;
        customSceneId = 0;
        renderingIndex = 1;
        primarySelection = secondarySelection = null;
        items = new ArrayList();
        java.util.Collections.fill(slotShot.requests, null);
        if (transitionsFragment != null) {
            transitionsFragment.selectTab(0);
            renderingFragment.setSelectedIndex(renderingIndex);
        }
        // nor does the new shot take the last shot's transition along
        if (shotData != null) {
            shotData.setTransitions(0);
        }
    }

    /**
     * Reads the lists from the local database again; PlayHandler 200 refreshes the pickers and the
     * role shots then take the newest background (SelectTab3Runnable, SelectTab5Runnable).
     */
    final void reloadData() {
        selectNewestBackground = true;
        if (isAttached()) {
            LoadingDialog.show(hostActivity, getString(R.string.loading), new ImageCacheBackKey(this));
        }
        model.loadAll();
    }

    /** A failed clip is asked for again. */
    @Override
    public void retry() {
        requestClip();
    }

    /** Shows the given actions in the action grid. */
    static void applyItems(EditFragment fragment, List items) {
        fragment.actions = new ArrayList<MediaItem>(items);
        fragment.actionPicker.setItems(fragment.actionEntries());
        fragment.actionIndex = fragment.actionPicker.selectedIndex;
    }

    static void scrollToSelection(EditFragment fragment, int index) {
        fragment.actionPicker.gridView.smoothScrollToPosition(index);
    }

    /** Picks the background of the id for the shot type tab (as mainTabs counts). */
    static void updateSelection(EditFragment fragment, int tab, int id) {
        int index = fragment.indexOfEntity(fragment.scenes, id);
        if (index >= 0 && fragment.shotType == tab) {
            fragment.sceneIndex = index;
            fragment.customSceneId = 0;
            fragment.scenePicker.selectPosition(index);
        }
    }

    private int sceneId() {
        if (customSceneId > 0) {
            return customSceneId;
        }
        return scenes.isEmpty() ? 0 : scenes.get(Math.min(sceneIndex, scenes.size() - 1)).getId();
    }

    private int propId() {
        return propIndex < 0 || props.isEmpty() ? 0 : props.get(Math.min(propIndex, props.size() - 1)).getId();
    }

    private int roleId(int index) {
        return roles.isEmpty() ? 0 : roles.get(Math.min(index, roles.size() - 1)).getId();
    }

    private int actionId() {
        return actions.isEmpty() ? 0 : actions.get(Math.min(actionIndex, actions.size() - 1)).getTypeId();
    }

    private int expressionId() {
        return expressions.isEmpty() ? 0 : expressions.get(Math.min(expressionIndex, expressions.size() - 1)).getTypeId();
    }

    private String words() {
        return wordsText == null ? "" : wordsText.getText().toString();
    }

    /** Asks the renderer for the clip of the shot; PlayHandler gets 205 with its camera values. */
    final void requestClip() {
        if ((shotType >= 3) && roles.isEmpty()) {
            StaticMessageDialog.show(hostActivity, getString(R.string.edit_no_role));
            return;
        }
        currentRoleId = roleId(roleIndex);
        secondRoleId = roleId(role2Index);
        playCompleted = false;
        LoadingDialog.show(hostActivity, getString(R.string.play_shot_composing), new BackPressListener(this));
        int transition = transitionsFragment.getSelectedTab();
        switch (shotType) {
            case 0:
            case 1:
            case 2:
                model.startCommonRequest(sceneId(), propId(), 0, words(), 0, transition);
                break;
            case 3:
                model.startActionRequest(currentRoleId, sceneId(), propId(), firstActionId(), expressionId(), spotId(),
                        words(), 0, customParams.getParams(), transition, 0);
                break;
            case 4:
                model.startFeatureRequest(currentRoleId, actionId(), expressionId(), propId(), 0, words(), 0,
                        transition, 0);
                break;
            case 5:
                model.startDoubleRequest(currentRoleId, secondRoleId, sceneId(), propId(), firstActionId(), spotId(),
                        words(), 0, expressionId(), secondActionId(), expressionId(), customParams.getParams(),
                        transition, 0);
                break;
            default:
                model.startManyRequest(sceneId(), propId(), 0, words(), roleJson(), 0, transition, 0);
                break;
        }
    }

    /** The first role's action: its pick in the scene (primaryPicker) or else the action grid's. */
    int firstActionId() {
        return primarySelection != null ? primarySelection.getActionTypeId() : actionId();
    }

    int secondActionId() {
        return secondarySelection != null ? secondarySelection.getActionTypeId() : actionId();
    }

    /** The first role's spot in the scene (the tb_scenceaction id of its pick), 0 without one. */
    private int spotId() {
        return primarySelection != null ? primarySelection.getId() : 0;
    }

    /** The roles of the many-role shot: each filled slot, or the picks when no slot is filled. */
    private String roleJson() {
        List<String> parts = new ArrayList<String>();
        for (ActionRequest slot : slotShot.requests) {
            if (slot != null && !roles.isEmpty()) {
                parts.add(slot.toJson(roleId(slot.getRoleId() - 1), typeIdAt(actions, slot.getActionTypeId()),
                        typeIdAt(expressions, slot.getExpressionId())));
            }
        }
        if (parts.isEmpty()) {
            parts.add(new ActionRequest().toJson(roleId(roleIndex), actionId(), expressionId()));
        }
        return "[" + android.text.TextUtils.join(",", parts) + "]";
    }

    private static int typeIdAt(List<MediaItem> list, int position) {
        return list.isEmpty() ? 0 : list.get(Math.min(position, list.size() - 1)).getTypeId();
    }

    /** Role state of the clip just made: the ids stay for the shot built from it. */
    final void applyRoleState(int roleId, int secondRoleId, int type) {
        this.currentRoleId = roleId;
        this.secondRoleId = type == 5 ? secondRoleId : 0;
    }

    /** Reloads the lists after the model changed them. */
    final void reloadContent() {
        refreshList();
    }

    final void finishPlayback() {
        LoadingDialog.dismiss();
    }

    /** The shot made from the picks and the renderer's clip. */
    final ShotData buildShot() {
        ShotData shot = new ShotData(shotType);
        shot.setBackgroundId(sceneId());
        shot.setSceneId(sceneId());
        shot.setForegroundId(propId());
        shot.setRole1Id(currentRoleId);
        shot.setRole2Id(shotType == 5 ? secondRoleId : 0);
        shot.setActionId(shotType == 3 || shotType == 5 ? firstActionId() : actionId());
        shot.setExpressionId(expressionId());
        shot.setActionId2(shotType == 5 ? secondActionId() : 0);
        shot.setExpressionId2(shotType == 5 ? expressionId() : 0);
        shot.setRenderingId(renderingIndex);
        shot.setTransitions(transitionsFragment.getSelectedTab());
        shot.setText(words());
        shot.setCamera(customParams.getParams());
        shot.setSceneName(shotType == 6 ? roleJson() : "");
        shot.setRoleNames("");
        shot.setRemoteSrc(model.getCameraSrc());
        shot.setCameraImage(model.getThumbnail());
        shot.setDuration(model.getSeconds());
        // the shot keeps its own copy of the key frame composed for it; the next shot starts without one
        shot.setThumbnail(composedBitmap == null ? null : composedBitmap.copy(Bitmap.Config.ARGB_8888, false));
        composedBitmap = null;
        if (shotData != null) {
            shot.setSequence(shotData.getSequence());
        }
        return shot;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cropped own background (1) is uploaded; SceneUploadListener puts it in the shot, and on
        // the role shots ComposeUploadListener fetches their key frame on it (args as it reads them).
        if (requestCode == 300 && resultCode == 1) {
            uiHandler.post(new ClearMemoryTask(this));
            String path = Config.tempDir + "custom_scene.png";
            Object[] args = shotType == 3 ? new Object[] { roleId(roleIndex), expressionId(), propId(), spotId(), customParams.getParams() }
                    : shotType == 5 ? new Object[] { roleId(roleIndex), roleId(role2Index), propId(), expressionId(), expressionId(), spotId(), lensShot.params }
                    : shotType == 6 ? new Object[] { propId(), roleJson(), 0 } : null;
            LoadingDialog.show(hostActivity, getString(R.string.play_uploading), args != null ? new ConsumeBackKeyAlt(this) : new ConsumeBackKey(this));
            new Thread(args != null ? new ArgsDownloadTask(this, path, args) : new DownloadTask(this, path)).start();
        }
        // The preview's confirm (0x65) takes the shot into the shot list.
        if (requestCode == 101 && resultCode == 0x65) {
            playCompleted = true;
            if (valueCallback != null) {
                valueCallback.accept(buildShot());
            }
        }
    }

    private int indexOfEntity(List<Entity> list, int id) {
        for (int index = 0; index < list.size(); index++) {
            if (list.get(index).getId() == id) {
                return index;
            }
        }
        return -1;
    }

    private int indexOfRole(int id) {
        for (int index = 0; index < roles.size(); index++) {
            if (roles.get(index).getId() == id) {
                return index;
            }
        }
        return -1;
    }

    private int indexOfAction(List<MediaItem> list, int typeId) {
        for (int index = 0; index < list.size(); index++) {
            if (list.get(index).getTypeId() == typeId) {
                return index;
            }
        }
        return -1;
    }
}
