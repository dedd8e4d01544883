/*
 * Screen for building a cartoon role. The user picks one item from each of nine lists and, for the
 * first three lists, a colour. NavigateActivity.onCreate calls onSetupContent, initViews,
 * setListeners and setupNavigationBar in that order, so the pages and selection arrays exist
 * before the pager, the tab strip and a stored role's data use them. Grid and colour listeners
 * update selectedIndices and customColors. composeRoleBitmap layers the chosen parts into
 * roleBitmap, and saveRole turns the selection into a Role2 that it hands to RoleCreator.
 * cleanupAndExit empties the shared lists and recycles every bitmap this screen holds.
 */
package com.lanvator.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvator.cartoon.adapter.RoleListAdapter;
import com.lanvator.cartoon.adapter.ViewPagerAdapter;
import com.lanvator.cartoon.dialog.RoleNameDialog;
import com.lanvator.cartoon.lib.CartoonElementQuery;
import com.lanvator.cartoon.model.FrameSet;
import com.lanvator.cartoon.model.Role;
import com.lanvator.cartoon.model.Role2;
import com.lanvator.cartoon.model.RoleItem;
import com.lanvator.cartoon.util.BitmapComposer;
import com.lanvator.imaging.AppPreferences;
import com.lanvator.imaging.ColorUtil;
import com.lanvator.imaging.DeviceUtil;
import com.lanvator.imaging.SharedState;
import com.lanvator.imaging.UserSession;
import com.lanvator.tab.scroll.widget.PluginScrollView;
import com.lanvator.task.RoleCreator;
import com.lanvator.views.PayActivity;
import com.lanvator.widgets.StaticMessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a role from nine item lists in SharedState.partLists: list 0 gives the body, lists 1 to 8
 * form the comma-separated indexList.
 */
public class CreateRoleActivity extends NavigateActivity {
	
	/**
	 * One entry per list, each a position in SharedState.partLists.get(i); static, so it is shared
	 * by every instance.
	 */
	public static int[] selectedIndices; //when create one role ,this is selected resource index
	
	/**
	 * Shows the image that composeRoleBitmap composes.
	 */
	private ImageView roleImage;
	
	//可设置默认值为true；
	boolean isSave = true;
	//toolbar
	public Button shareButton;
	
	PluginScrollView scrollView;
	LinearLayout roleSourceItem;
	HorizontalScrollView colorScrollView;
	
	ViewPager viewPager;
	ViewPagerAdapter pagerAdapter;
	/**
	 * Holds the roleSoureItem layout of each inflated page in list order. buildRolePages builds it
	 * before initViews passes it to the pager adapter and the PluginScrollView.
	 */
	List<View> pages;

	LayoutInflater inflater;
	/**
	 * One adapter per list, kept so cleanupAndExit can recycle the bitmaps in their caches;
	 * onSetupContent empties it before the pages are rebuilt.
	 */
	private List<RoleListAdapter> adapters = new ArrayList<RoleListAdapter>();
	
	/**
	 * After composeRoleBitmap returns, this holds the layer bitmaps plus the previous role image,
	 * and all of them are already recycled.
	 */
	List<Bitmap> bitmaps;
	
	RoleNameDialog roleSource;
	String roleKey;
	
	/**
	 * The key is a page index from 0 to 2, and the value holds that page's colour boxes in palette
	 * order; highlightColorItem reads it.
	 */
	public HashMap<Integer, List<LinearLayout>> colorLayouts = new HashMap<Integer, List<LinearLayout>>();	
	
	/**
	 * The most recently composed role image. Each new composition replaces it and recycles the old
	 * one.
	 */
	Bitmap roleBitmap;		
	/**
	 * If this is set when setupNavigationBar runs, its data preloads the selection. createRole
	 * replaces it but keeps its id.
	 */
	public static Role2 currentRole;
	
	private int selectedBodyId;
	private String indexList = "";	
	/**
	 * Each of these colour strings is written by createRole only when the matching custom colour
	 * is non-zero; otherwise it keeps its last value.
	 */
	private String hairColorRgb = "";
	private String skinColorRgb = "";
	private String clothesColorRgb = "";
	/**
	 * Base colours parsed from the selected items of lists 0, 1 and 2, filled in by
	 * composeRoleBitmap.
	 */
	private int[] colorValues;
	/**
	 * Index 0 is clothes, 1 is hair and 2 is skin, as applyRoleData and createRole map them; 0
	 * means no custom colour.
	 */
	int[] customColors;
	net.margaritov.preference.colorpicker.ColorPickerDialog colorPickerDialog;
	
	//保存操作标识
	boolean firstLoad = true;
	
	@Override
	protected void onRestart() {
		// Reloads the session fields from preferences before resuming, so isItemUnlocked and
		// openPayOrLogin read the stored user type rather than the one held in memory.
		AppPreferences pref = AppPreferences.open(this);

		UserSession.userType = pref.getUserType();
		UserSession.userId = pref.getUserId();
		UserSession.nickname = pref.getNickname();
		UserSession.deviceId = DeviceUtil.getImei(this);

		super.onRestart();
	}

	/**
	 * Gives the box at position the border and makes every other box on page i transparent. For
	 * example, with 6 boxes and position 2, only box 2 gets the border; a position outside the
	 * range clears all of them. i must be a key of colorLayouts.
	 */
	final void highlightColorItem(int i, int position) {
		for(int index=0;index<colorLayouts.get(i).size();index++) {
			if(index==position) {
				colorLayouts.get(i).get(index).setBackgroundResource(R.drawable.border_line);
			}
			else {
				colorLayouts.get(i).get(index).setBackgroundResource(R.color.transparent_background);
			}
		}
	}

	@Override
	public void onSetupContent() {
		// The layout must be set first, because the findViewById calls below and in initViews
		// depend on it.
		setContentView(R.layout.activity_tab_scrollview_main);		
		inflater = this.getLayoutInflater();
		roleImage=(ImageView)this.findViewById(R.id.role_image);
		Intent intent = getIntent();
		// The "sender" extra becomes the role's sex, with 0 as the default.
		SharedState.roleSex = intent.getIntExtra("sender", 0);
		isSave = intent.getBooleanExtra("isSave", true);
		
		// Every list starts at its first item except list 1, which starts at its second. These
		// arrays are allocated here because applyRoleData in setupNavigationBar writes into them.
		selectedIndices = new int[] { 0, 1, 0, 0, 0, 0, 0, 0, 0 };
		colorValues = new int[3];
		customColors = new int[3];
		
		// A new picker is made on each setup, with red as its starting colour.
		colorPickerDialog = new net.margaritov.preference.colorpicker.ColorPickerDialog(this, R.style.MyDialog, Color.RED);
		adapters.clear();
		
		// This must run before initViews, which hands pages to the pager adapter; a null list
		// there would leave the pager without pages.
		buildRolePages();
	}
	
	@Override
	public void initViews() {
		super.initViews();	
		
		viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);				
		pagerAdapter = new ViewPagerAdapter();
		pagerAdapter.setViews(pages);
		viewPager.setAdapter(pagerAdapter);
		
		//默认第一页
		viewPager.setCurrentItem(0);
		
		//滚动页面
		scrollView = (PluginScrollView) findViewById(R.id.horizontalScrollView);
		scrollView.setTestList(pages);
		scrollView.setViewPager(viewPager);
		
		setPageChangeListener();
	}
	
	@Override
	public void setupNavigationBar() {
		super.setupNavigationBar();
		titleView.setText(getString(R.string.lanvator_new_role));
		setRightButtonVisible(true);
		
		shareButton = (Button) findViewById(R.id.navigation_func_button);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setText(R.string.share);
		shareButton.setOnClickListener(new RoleShareClickListener(this));
		
		// Needs SharedState.partLists filled and the arrays allocated in onSetupContent, which
		// runs before this method.
		if (currentRole != null) {
			applyRoleData(currentRole.getIndexList(), 
					currentRole.getBodyId(), currentRole.getHairColor(), currentRole.getClothesColor(), currentRole.getSkinColor());
		}
		
		// Queues CreateRoleDelayRunnable on uiHandler to run 1000 ms later.
		uiHandler.postDelayed(new CreateRoleDelayRunnable(this), 1 * 1000);
	}
					
	@Override
	public void setListeners() {
		super.setListeners();
		// Replaces the navigationClickListener that super.setListeners put on the right button.
		rightButton.setOnClickListener(new NameDialogClickListener(this));
	}
	
	/** 重新设置默认角色显示*/
	private void applyRoleData(String refId, 
			int bodyId, String hairRgb, String clothesRgb, String skinRgb) {
		// The ids follow the order of lists 1 to 8. For "3,5", selectedIndices[1] gets the
		// position of id 3 in list 1 and selectedIndices[2] the position of id 5 in list 2. An id
		// that is not found selects position 0.
		String[] ids = refId.split(",");
		for (int i = 0; i < ids.length; i++) {
			selectedIndices[i + 1] = findColorIndex(i + 1, ids[i]);
		}
		selectedIndices[0] = findColorIndex(0, "" + bodyId);
		customColors[0] = ColorUtil.parseRgb(clothesRgb);
		customColors[1] = ColorUtil.parseRgb(hairRgb);
		customColors[2] = ColorUtil.parseRgb(skinRgb);
	}
	
	/**
	 * Searches list listIndex for an item whose id, written as a string, equals itemId. It returns
	 * the first match, or 0 when there is none or the list is empty.
	 */
	private int findColorIndex(int listIndex, String itemId) {
		List<RoleItem> resources = SharedState.partLists.get(listIndex);
		for (int i = 0; i < resources.size(); i++) {
			if (("" + resources.get(i).getId()).equals(itemId)) {
				return i;
			}
		}
		
		return 0;
	}
		
	/**
	 * indexList holds the ids of lists 1 to 8 in list order, for example "3,5,1,…". The body id
	 * comes from list 0.
	 */
	private Role2 createRole(String name) {
		// Builds the eight ids joined by seven commas. For example, ids 4, 7, 2, 9, 1, 3, 6 and 8
		// give "4,7,2,9,1,3,6,8".
		this.indexList = SharedState.partLists.get(1).get(selectedIndices[1]).getId() + "";
		
		for(int i = 2; i < 9; ++i) {
			indexList += ",";
			indexList += (SharedState.partLists.get(i).get(selectedIndices[i]).getId() + "");
		}
		selectedBodyId =  SharedState.partLists.get(0).get(selectedIndices[0]).getId();
		
		// Turns a custom colour into "r,g,b" and drops the alpha. For example, 0xFFFF8000 becomes
		// "255,128,0".
		if(customColors[0] != 0) {
			clothesColorRgb = Color.red(customColors[0]) + "," + Color.green(customColors[0]) + "," + Color.blue(customColors[0]);
		}
		if(customColors[1] != 0) {
			hairColorRgb = Color.red(customColors[1]) + "," + Color.green(customColors[1]) + "," + Color.blue(customColors[1]);
		}
		if(customColors[2] != 0) {
			skinColorRgb = Color.red(customColors[2]) + "," + Color.green(customColors[2]) + "," + Color.blue(customColors[2]);
		}
		
		// Keeping the previous role's id lets saveOrModifyRole work on that same role; when there
		// is no role yet, the id is 0.
		int id = (currentRole != null) ? currentRole.getId() : 0;
		currentRole = new Role2(id, name, selectedBodyId, hairColorRgb, skinColorRgb, 
						clothesColorRgb, SharedState.roleSex, indexList);
		return currentRole;
	}

	final void saveRole(String name) {
		// createRole also fills indexList, selectedBodyId and the colour strings, and both
		// RoleCreator calls below read them.
		currentRole = createRole(name);
		
		// Only the first call in a saving session goes to saveRole. firstLoad is cleared
		// in both branches, so later calls, or any call when isSave is false, go to
		// saveOrModifyRole with the current role id.
		if(isSave && firstLoad) {
			firstLoad = false;
			RoleCreator creator = new RoleCreator(uiHandler);
			creator.saveRole(name, this.indexList, selectedBodyId, skinColorRgb, hairColorRgb, clothesColorRgb, SharedState.roleSex, roleBitmap);
		} else {
			firstLoad = false;
			RoleCreator creator = new RoleCreator(uiHandler);
			creator.saveOrModifyRole(name, this.indexList, selectedBodyId, hairColorRgb, skinColorRgb, clothesColorRgb, SharedState.roleSex, 
					currentRole.getId(), roleBitmap);
		}
	}

	@Override
	protected void onDestroy() {
		
		// Runs before super.onDestroy, while the adapters and bitmaps are still reachable.
		cleanupAndExit();
		
		super.onDestroy();
		
	}

	final void cleanupAndExit() {
		// SharedState.partLists is cleared for every user of it, so nothing may read it after this
		// call.
		SharedState.partLists.clear();
		
		bitmaps.clear();
		
		// A bitmap that is already recycled is skipped.
		if (roleBitmap != null && !roleBitmap.isRecycled()) {
			roleBitmap.recycle(); 
		}
		
		if (adapters.size() > 0) {
			for (RoleListAdapter adapter : adapters) {
				
				// Each cache entry is a reference whose get() can return null, so the code checks
				// both the entry and its target before recycling.
				if (adapter.imageCache.size() > 0) {
					for (int i = 0; i < adapter.imageCache.size(); i++) {
						Bitmap bitmap = null;
						if (adapter.imageCache.get(i) != null) {
							bitmap = adapter.imageCache.get(i).get();
						}
						
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
				}
			}
		}
		
		System.gc();
		finish();
	}
	
	/**
	 * Builds one page per list, and pages[i] matches list i. Pages 0 to 2 also get a colour row
	 * from SharedState.colorPalettes.get(i): entry 0 becomes the "default" box, the last entry the
	 * "more" box, and the entries between become swatches. colorLayouts keeps the same order, so
	 * index j matches colorPalettes index j.
	 */
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	private void buildRolePages() {
		
		// A new list on each build, so pages from an earlier setup are not kept.
		pages = new ArrayList<View>();

		for (int i = 0; i < 9; ++i) {	
			View root = inflater.inflate(R.layout.fragment_new_role_pager, null, false);
			// This field is reassigned on every pass, so after the loop it refers to the last
			// page's layout.
			roleSourceItem = (LinearLayout) root.findViewById(R.id.roleSoureItem);
			//颜色选择器添加
			if(i<=2) {
				//显示颜色滚动区域的HorizontalScrollView
				colorScrollView = (HorizontalScrollView)root.findViewById(R.id.colorHScrollView);
				// Only pages 0 to 2 show the colour row; for the other pages it keeps its layout
				// default.
				colorScrollView.setVisibility(View.VISIBLE);
				//添加颜色到LinearLayout容器中
				LinearLayout colorLinearLayout = (LinearLayout)root.findViewById(R.id.linearChildScrollview);
				
				List<LinearLayout> item=new ArrayList<LinearLayout>();
				// With a 5-entry palette the row holds a default box, three swatches and a more
				// box, and colorLayouts.get(i) gets those five boxes in that order.
				for(int j=0;j<SharedState.colorPalettes.get(i).length;j++) {
					View view = inflater.inflate(R.layout.role_color_item, null, false);
					int colorItem=SharedState.colorPalettes.get(i)[j];
					LinearLayout colorBackgroundLinear = (LinearLayout)view.findViewById(R.id.role_color_linearLayout);
				    ImageView closeImage = (ImageView)view.findViewById(R.id.role_color_image);																		
					closeImage.setBackgroundColor(colorItem);
					view.setOnClickListener(new OptionSelectListener(this, i, colorItem, j));
					if(j==0) {
						//添加默认颜色框
						LinearLayout defColorLinear=new LinearLayout(this);
						TextView defaultText=new TextView(this);
						defColorLinear.setGravity(Gravity.CENTER);
						defaultText.setTextColor(getResources().getColor(R.color.gray));
						
						defaultText.setText(R.string.role_color_default);
						// A fixed width of 80 pixels that fills the row's height.
						defColorLinear.setLayoutParams(new ViewGroup.LayoutParams(
								80,ViewGroup.LayoutParams.FILL_PARENT));
						defColorLinear.addView(defaultText);						
						defColorLinear.setOnClickListener(new ClearOptionClickListener(this, i, j));
						colorLinearLayout.addView(defColorLinear);
						item.add(defColorLinear);
					}
					else 
						//添加颜色选择器接口
						if(j==SharedState.colorPalettes.get(i).length-1) {
							LinearLayout defColorLinear=new LinearLayout(this);
							TextView defaultText=new TextView(this);
							defaultText.setTextColor(getResources().getColor(R.color.gray));
							defColorLinear.setGravity(Gravity.CENTER);
							defaultText.setText(R.string.role_color_more);
							defColorLinear.setLayoutParams(new ViewGroup.LayoutParams(
									80,ViewGroup.LayoutParams.FILL_PARENT));
							defColorLinear.addView(defaultText);
							defColorLinear.setOnClickListener(new PickerShowClickListener(CreateRoleActivity.this,i,j));
							colorLinearLayout.addView(defColorLinear);
							item.add(defColorLinear);
						}
						else {
						// Swatches store the inner colour layout rather than the inflated root, so
						// highlightColorItem sets the border on that inner layout.
						item.add(colorBackgroundLinear);	
						colorLinearLayout.addView(view);
						}
				}
				
				colorLayouts.put(i, item);
				
			}
			
			GridView sourceGridView = (GridView) root.findViewById(R.id.role_grid);
			
			// One placeholder row per item, so the grid has as many cells as partLists.get(i) has
			// entries; the image value is null here.
			List<Map<String, ?>> mData = new ArrayList<Map<String, ?>>();
			
			for (int k = 0; k < SharedState.partLists.get(i).size(); k++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("image_Sourcematerial", null);
				map.put("borderLine", R.id.imageBorder);
				mData.add(map);
			}
			
			RoleListAdapter adapter = new RoleListAdapter(
					this, 
					mData, R.layout.new_role_item,
					new String[] { "image_Sourcematerial", "borderLine"},
					new int[] { R.id.image_Sourcematerial, R.id.imageBorder }, i, SharedState.partLists.get(i));
						
			sourceGridView.setAdapter(adapter);
			adapters.add(adapter);
			// The listener gets the page index and this page's adapter, so a click can be matched
			// to the right list.
			sourceGridView.setOnItemClickListener(new GridItemClickListener(this, i, adapter));
			
			pages.add(roleSourceItem);
		}
		
		// This is queued on uiHandler rather than run here, so it runs after the current call
		// returns.
		uiHandler.post(layoutRunnable);
	}
	
	/**
	 * Created when the field is initialised, before onCreate, and also handed to every
	 * RoleCreator.
	 */
	Handler uiHandler = new CreateRoleHandler(this); // 创建Handler对象
	
	Runnable layoutRunnable = new CreateRoleUpdateRunnable(this);
	
	/**
	 * Turns "r,g,b" into an opaque colour; for example, "255,0,0" becomes 0xFFFF0000. The string
	 * needs at least three comma-separated integers, or a parse or index exception is thrown.
	 */
	private int parseColor(String strRgb) {
		String[] rgb =  strRgb.split(",");
		return Color.argb(255, Integer.parseInt(rgb[0]), 
				Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
	}
	
	final void composeRoleBitmap() {
		String secondColor = SharedState.partLists.get(1).get(selectedIndices[1]).getColorRgb();
		colorValues[1] = parseColor(secondColor);		
		// The ids are passed in list order 0, 2, 6, 5, 1, 3, 7, 4, 8. The arguments are
		// positional, so changing this order changes which Role slot each id fills.
		Role role = new Role(0, 
				SharedState.partLists.get(0).get(selectedIndices[0]).getId(),	
				SharedState.partLists.get(2).get(selectedIndices[2]).getId(),		
				SharedState.partLists.get(6).get(selectedIndices[6]).getId(),		
    			SharedState.partLists.get(5).get(selectedIndices[5]).getId(),		
    			SharedState.partLists.get(1).get(selectedIndices[1]).getId(),
    			SharedState.partLists.get(3).get(selectedIndices[3]).getId(),		
    			SharedState.partLists.get(7).get(selectedIndices[7]).getId(),		
    			SharedState.partLists.get(4).get(selectedIndices[4]).getId(),		
    			SharedState.partLists.get(8).get(selectedIndices[8]).getId());	
		role.setSex(SharedState.roleSex);
		
		String firstColor = SharedState.partLists.get(0).get(selectedIndices[0]).getColorRgb();
		colorValues[0] = parseColor(firstColor);
		String thirdColor = SharedState.partLists.get(2).get(selectedIndices[2]).getColorRgb();
		colorValues[2] = parseColor(thirdColor);
		
		// Replaces the previous list, which was already recycled.
		this.bitmaps = CartoonElementQuery.loadCompositeBitmaps(role, colorValues, customColors);
		FrameSet frameSet = new FrameSet(bitmaps, colorValues, customColors);
		// Holds the old image so it can be recycled once the new one is shown. On the first call
		// it is null, and the loop skips it.
		Bitmap sourceBitmap = roleBitmap;
		roleBitmap = BitmapComposer.composeFrames(
				frameSet,
				SharedState.partLists.get(0).get(selectedIndices[0]).getMaterial());
				
		roleImage.setImageBitmap(roleBitmap);
		
		// the previous role bitmap is recycled together with the layer bitmaps
		bitmaps.add(sourceBitmap);
		
		// Recycles the layer bitmaps once composition is done. The new roleBitmap is not added to
		// this list.
		for (Bitmap bitmap : bitmaps) {
  			if (bitmap != null && !bitmap.isRecycled()) {
  				bitmap.recycle();
  			}
  		}
	}

	private void setPageChangeListener() {
		// Installs PagerChangeListener on viewPager.
		viewPager.setOnPageChangeListener(new PagerChangeListener(this));
	}				

	/**
	 * Items with memberFlag 1 need userType 1. Otherwise a dialog is shown and false is
	 * returned, and the caller must not apply the selection.
	 */
	final boolean isItemUnlocked(int i, int j) {
		// For example, an item with memberFlag 1 and userType 0 shows the membership dialog and
		// returns false.
		if(SharedState.partLists.get(i).get(j).getMemberFlag()==1 && UserSession.userType != 1){
			StaticMessageDialog.show(CreateRoleActivity.this, null, 
					getString(R.string.play_hint_open_member),	
					getString(R.string.play_btn_open_member), 
					getString(R.string.commom_refuse),
					new ConfirmDialogListener(CreateRoleActivity.this),
					new CancelDialogListener(CreateRoleActivity.this));
			return false;
		}
		return true;
	}

	final void openPayOrLogin() {
		// A userType of -1 or lower means no login, so the user gets the login or register
		// choice instead of the payment screen.
		if(UserSession.userType <= -1){
			StaticMessageDialog.show(CreateRoleActivity.this, null, 
					getString(R.string.pay_would_join_member_must_be_login_first),	
					getString(R.string.pay_to_login), 
					getString(R.string.pay_to_register),
					new LoginDialogListener(CreateRoleActivity.this),
					new OpenRegisterDialogListener(CreateRoleActivity.this));
		}else {			    					
			// overridePendingTransition is called right after startActivity so the slide animation
			// applies to this transition.
			startActivity(new Intent(this, PayActivity.class));								
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}	
}
