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
import android.widget.ImageView;
import android.widget.LinearLayout;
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

    /** The role a result list belongs to (ResultApplier): its name and position in the role list. */
    class RoleState {
        String roleName;
        int roleIndex;

        void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        /** Makes the role the picked one. */
        void refresh() {
            EditFragment.this.roleIndex = roleIndex;
            if (rolePicker != null && rolePicker.isAdded()) {
                rolePicker.selectPosition(roleIndex);
            }
        }

        int getRoleId() {
            return roleId(roleIndex);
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
    final RoleState roleInfo = new RoleState();
    List items = new ArrayList();
    int selectedRolePosition;
    RoleGridAdapter roleGridAdapter = new RoleGridAdapter(this);
    final List<Map<String, Object>> tabItems = new ArrayList<Map<String, Object>>();
    /** The pictures of the own background of each shot type. */
    String singleFrameDir = Config.tempDir + "custom_scene.png";
    String doubleFrameDir = singleFrameDir;
    String manyPeopleDir = singleFrameDir;
    String titleDir = singleFrameDir;
    String featureDir = singleFrameDir;

    private ValueCallback valueCallback;
    private StringCallback stringCallback;
    private OperationCallback callback;
    private TextView titleView;
    private ImageView shotTypeSwitch;
    private ShotData shotData;
    private boolean loadStarted = false;
    private boolean dataLoaded = false;
    private View shotTypeBar;
    private LinearLayout shotTypeTabs;
    private LinearLayout detailTabRow;
    private EditText wordsText;

    /** 镜头类型 tab: 0 scene, 1 title, 2 one role, 3 role feature, 4 two roles, 5 many roles */
    int shotType = 0;
    /** ShotData camera type of each shot-type tab */
    private final int[] cameraTypes = new int[] { 0, 1, 3, 4, 5, 6 };
    int detailTab = 0;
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
        wordsText = (EditText) rootView.findViewById(R.id.edit_words);
        shotTypeBar = rootView.findViewById(R.id.edit_shot_type_bar);
        shotTypeTabs = (LinearLayout) rootView.findViewById(R.id.edit_shot_types);
        detailTabRow = (LinearLayout) rootView.findViewById(R.id.edit_detail_tabs);
        rootView.findViewById(R.id.edit_make).setOnClickListener(this);
        rootView.findViewById(R.id.edit_background).setOnClickListener(this);

        String[] typeNames = getResources().getStringArray(R.array.edit_shot_types);
        for (int index = 0; index < typeNames.length; index++) {
            View tab = inflater.inflate(R.layout.tab_shot, null);
            ((TextView) tab.findViewById(R.id.text)).setText(typeNames[index]);
            ((ImageView) tab.findViewById(R.id.image)).setImageResource(R.drawable.icon_shot_type);
            tab.setTag(Integer.valueOf(index));
            tab.setOnClickListener(new ShotTypeClickListener(this));
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("text", typeNames[index]);
            item.put("image", getResources().getDrawable(R.drawable.icon_shot_type));
            tabItems.add(item);
            shotTypeTabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        detailTabTitles = getResources().getStringArray(R.array.edit_detail_tabs);
        for (int index = 0; index < detailTabTitles.length; index++) {
            View tab = inflater.inflate(R.layout.tab_shot_detail, null);
            ((TextView) tab.findViewById(R.id.text)).setText(detailTabTitles[index]);
            tab.setTag(Integer.valueOf(index));
            tab.setOnClickListener(this);
            detailTabRow.addView(tab);
        }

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
        android.support.v4.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment picker : pickers) {
            transaction.add(R.id.edit_picker_container, picker);
            transaction.hide(picker);
        }
        transaction.commitNow();
        refreshList();
        selectShotType(shotType);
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

    public void addShot(ShotData shot) {
        setShotData(shot);
    }

    /** Shows the given shot's type, picks, words, transition and rendering on the pickers. */
    public void notifyShotsChanged() {
        if (shotData == null) {
            return;
        }
        for (int index = 0; index < cameraTypes.length; index++) {
            if (cameraTypes[index] == shotData.getCameraType()) {
                shotType = index;
            }
        }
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
            renderingFragment.setSelected2(renderingIndex);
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
        if (shotTypeBar != null) {
            shotTypeBar.setVisibility(shotTypeBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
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
        if (isAdded()) {
            refreshList();
        }
    }

    /** Fills the pickers from the lists the model loaded from the local database. */
    public void refreshList() {
        scenes = model.getType0Entities();
        cameras = model.getType1Entities();
        props = model.getType2Entities();
        roles = model.getImages();
        actions = new ArrayList<MediaItem>();
        expressions = new ArrayList<MediaItem>();
        for (MediaItem item : ActionDao.queryAllActions()) {
            if (item.getCount() == 1) {
                expressions.add(item);
            } else if (item.getCount() == 0) {
                actions.add(item);
            }
        }
        if (scenePicker == null || !scenePicker.isAdded()) {
            return;
        }
        List<IconEntry> entries = new ArrayList<IconEntry>();
        for (Entity scene : scenes) {
            entries.add(iconEntry(scene.getId(), scene.getName(), SceneDao.loadSceneImageScaled(scene.getId(), 0, 2), scene.getIsVipEnabled()));
        }
        scenePicker.setItems(entries);
        scenePicker.selectPosition(sceneIndex);
        entries = new ArrayList<IconEntry>();
        for (Entity prop : props) {
            entries.add(iconEntry(prop.getId(), prop.getName(), null, prop.getIsVipEnabled()));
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
        entries = new ArrayList<IconEntry>();
        for (MediaItem action : actions) {
            entries.add(iconEntry(action.getKind(), action.getTitle(), null, action.getRank()));
        }
        actionPicker.setItems(entries);
        actionPicker.selectPosition(actionIndex);
        entries = new ArrayList<IconEntry>();
        for (MediaItem expression : expressions) {
            entries.add(iconEntry(expression.getKind(), expression.getTitle(),
                    ActionDao.queryActionImage(expression.getKind(), 1, 2), expression.getRank()));
        }
        expressionPicker.setItems(entries);
        expressionPicker.selectPosition(expressionIndex);
        entries = new ArrayList<IconEntry>();
        entries.add(iconEntry(0, getString(R.string.edit_camera_default), null, 0));
        for (Entity camera : cameras) {
            entries.add(iconEntry(camera.getId(), camera.getName(), null, camera.getIsVipEnabled()));
        }
        cameraPicker.setItems(entries);
        cameraPicker.selectIfValid(cameraIndex);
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
                shown = new boolean[] { true, true, false, false, false, false, false, true, true };
                break;
            case 3:
                shown = new boolean[] { false, true, true, true, true, false, false, true, true };
                break;
            case 4:
            case 5:
                shown = new boolean[] { true, true, true, true, true, true, true, true, true };
                break;
            default:
                shown = new boolean[] { true, true, true, true, true, false, true, true, true };
                break;
        }
        int first = -1;
        for (int index = 0; index < detailTabRow.getChildCount(); index++) {
            detailTabRow.getChildAt(index).setVisibility(shown[index] ? View.VISIBLE : View.GONE);
            if (shown[index] && first < 0) {
                first = index;
            }
        }
        for (int index = 0; index < shotTypeTabs.getChildCount(); index++) {
            shotTypeTabs.getChildAt(index).setSelected(index == type);
        }
        selectDetailTab(shown[detailTab] ? detailTab : first);
        if (stringCallback != null) {
            stringCallback.onResult(getString(R.string.play_shot_type) + getResources().getStringArray(R.array.edit_shot_types)[type]);
        }
    }

    /** Shows the picker of the detail tab. */
    final void selectDetailTab(int index) {
        detailTab = index;
        android.support.v4.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < pickers.length; i++) {
            if (i == index) {
                transaction.show(pickers[i]);
            } else {
                transaction.hide(pickers[i]);
            }
            detailTabRow.getChildAt(i).setSelected(i == index);
        }
        transaction.commitNow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_make) {
            requestClip();
        } else if (v.getId() == R.id.edit_background) {
            showImageSource(v);
        } else if (v.getTag() instanceof Integer) {
            selectDetailTab((Integer) v.getTag());
        }
    }

    @Override
    public void onSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (detailTab) {
            case 0:
                sceneIndex = position;
                customSceneId = 0;
                // the key-frame preview draws the scene under the role and the prop over it
                baseBitmap = model.getSceneBitmapOfType0(sceneId());
                break;
            case 1:
                propIndex = position;
                overlayBitmap = model.getSceneBitmapOfType2(propId());
                break;
            case 2:
                roleIndex = position;
                break;
            case 3:
                actionIndex = position;
                break;
            case 4:
                expressionIndex = position;
                break;
            case 5:
                role2Index = position;
                break;
            case 6:
                cameraIndex = position;
                break;
            case 8:
                renderingIndex = position;
                break;
        }
        // A role shot shows the renderer's key frame of the pick.
        if (shotType == 2) {
            updateRoleShot();
        }
    }

    /** Asks the renderer for the key frame of the role shot's picks (PlayHandler 209 draws it). */
    final void updateRoleShot() {
        if (!roles.isEmpty()) {
            model.startOverlayBitmapFetch(roleId(roleIndex), expressionId(), actionId(), sceneId(), propId(), 0,
                    customParams.getParams());
        }
    }

    /** Asks the renderer for the key frame of the two-role shot's picks. */
    final void updateLensShot() {
        if (!roles.isEmpty()) {
            model.startEffectBitmapFetch(roleId(roleIndex), expressionId(), actionId(), sceneId(), propId(), 0,
                    roleId(role2Index), sceneId(), 0, lensShot.params);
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
        growBitmap = BitmapFactory.decodeFile(singleFrameDir);
        if (growBitmap != null && previewView != null) {
            previewView.setImageBitmap(growBitmap);
        }
    }

    /** Clears the preview, the words and the picks. */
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
    }

    /** Reads the lists from the local database again; PlayHandler 200 refreshes the pickers. */
    final void reloadData() {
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
        List<IconEntry> entries = new ArrayList<IconEntry>();
        for (MediaItem action : fragment.actions) {
            entries.add(fragment.iconEntry(action.getKind(), action.getTitle(), null, action.getRank()));
        }
        fragment.actionPicker.setItems(entries);
    }

    static void scrollToSelection(EditFragment fragment, int index) {
        fragment.actionPicker.gridView.smoothScrollToPosition(index);
    }

    /** Picks the background of the id for the shot type tab (1-based, as DownloadTask counts). */
    static void updateSelection(EditFragment fragment, int tab, int id) {
        int index = fragment.indexOfEntity(fragment.scenes, id);
        if (index >= 0 && fragment.shotType + 1 == tab) {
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
        return actions.isEmpty() ? 0 : actions.get(Math.min(actionIndex, actions.size() - 1)).getKind();
    }

    private int expressionId() {
        return expressions.isEmpty() ? 0 : expressions.get(Math.min(expressionIndex, expressions.size() - 1)).getKind();
    }

    private String words() {
        return wordsText == null ? "" : wordsText.getText().toString();
    }

    /** Asks the renderer for the clip of the shot; PlayHandler gets 205 with its camera values. */
    final void requestClip() {
        if ((shotType >= 2) && roles.isEmpty()) {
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
                model.startCommonRequest(sceneId(), propId(), 0, words(), 0, transition);
                break;
            case 2:
                model.startActionRequest(currentRoleId, sceneId(), propId(), actionId(), expressionId(), 0, words(), 0,
                        customParams.getParams(), transition, 0);
                break;
            case 3:
                model.startFeatureRequest(currentRoleId, actionId(), expressionId(), propId(), 0, words(), 0,
                        transition, 0);
                break;
            case 4:
                model.startDoubleRequest(currentRoleId, secondRoleId, sceneId(), propId(), actionId(), 0, words(), 0,
                        expressionId(), actionId(), expressionId(), customParams.getParams(), transition, 0);
                break;
            default:
                model.startManyRequest(sceneId(), propId(), 0, words(), roleJson(), 0, transition, 0);
                break;
        }
    }

    private String roleJson() {
        return "[{\"rid\":" + roleId(roleIndex) + ",\"actiontypeid\":" + actionId() + ",\"expressiontypeid\":"
                + expressionId() + "},{\"rid\":" + roleId(role2Index) + ",\"actiontypeid\":" + actionId()
                + ",\"expressiontypeid\":" + expressionId() + "}]";
    }

    /** Role state of the clip just made: the ids stay for the shot built from it. */
    final void applyRoleState(int roleId, int secondRoleId, int type) {
        this.currentRoleId = roleId;
        this.secondRoleId = type == 4 ? secondRoleId : 0;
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
        ShotData shot = new ShotData(cameraTypes[shotType]);
        shot.setBackgroundId(sceneId());
        shot.setSceneId(sceneId());
        shot.setForegroundId(propId());
        shot.setRole1Id(currentRoleId);
        shot.setRole2Id(shotType == 4 ? secondRoleId : 0);
        shot.setActionId(actionId());
        shot.setExpressionId(expressionId());
        shot.setActionId2(shotType == 4 ? actionId() : 0);
        shot.setExpressionId2(shotType == 4 ? expressionId() : 0);
        shot.setRenderingId(renderingIndex);
        shot.setTransitions(transitionsFragment.getSelectedTab());
        shot.setText(words());
        shot.setCamera(customParams.getParams());
        shot.setSceneName(shotType == 5 ? roleJson() : "");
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
        // The cropped own background (1) is uploaded; SceneUploadListener puts it in the shot.
        if (requestCode == 300 && resultCode == 1) {
            LoadingDialog.show(hostActivity, getString(R.string.play_uploading), new BackPressListener(this));
            new Thread(new DownloadTask(this, Config.tempDir + "custom_scene.png")).start();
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

    private int indexOfAction(List<MediaItem> list, int kind) {
        for (int index = 0; index < list.size(); index++) {
            if (list.get(index).getKind() == kind) {
                return index;
            }
        }
        return -1;
    }
}
