package com.lanvator.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * navigation module, and also template for other activities.
 */
public abstract class NavigateActivity extends BaseActivity {
	
	/* align in center */
 	protected final int ALIGN_CENTER = 0; 
 	/* align to left */
 	protected final int ALIGN_LEFT = 1; 
 	
 	/**
 	 * setLeftButtonVisible reads this value to choose between INVISIBLE and GONE.
 	 */
 	private int titleGravity = ALIGN_CENTER;
	
 	protected  View.OnClickListener navigationClickListener = new NavigationClickListener(this);
	
 	/* title of the navigation */
	protected TextView titleView;

 	/*  action with back, for example, back to home view */
 	protected Button leftButton;
 	
 	/* the right button, complete the operation */
 	protected Button rightButton;
 	
 	/* view hide function button */
 	private View navigationHideView;
 	
 	/* function button, for example share */
 	private Button funcButton;
 	
 	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		// The hooks run in a fixed order. initViews needs the layout set in onSetupContent, and
 		// setListeners and setupNavigationBar use the views that initViews finds. Overrides of
 		// initViews must call super.
 		super.onCreate(savedInstanceState);
 		onSetupContent();
 		initViews();
 		setListeners();
 		setupNavigationBar();
 	}

 	/**
 	 * content setup, usually setContentView() method is here.
 	 */
 	public void onSetupContent(){
 		
 	}
 	
 	/**
 	 * find all views by id, and cache to memory.
 	 */
 	public void initViews(){
 		// The layout must contain all of these ids; the setters below use these fields without
 		// null checks, except setNavigationTitle.
 		titleView = (TextView)findViewById(R.id.navigation_title);
 		leftButton = (Button)findViewById(R.id.navigation_left_button);
 		navigationHideView=(View)findViewById(R.id.navigation_hide_view);
 		
 		funcButton=(Button)findViewById(R.id.navigation_func_button);
 		
 		rightButton = (Button)findViewById(R.id.navigation_right_button);
 	}
 	
 	/**
 	 * set listeners for views.
 	 */
 	public void setListeners(){
 		leftButton.setOnClickListener(navigationClickListener);
 		
 		rightButton.setOnClickListener(navigationClickListener);
 		
 		funcButton.setOnClickListener(navigationClickListener);
 	}
 	
 	/**
 	 * initialize navigation bar's appearance.
 	 */
 	public void setupNavigationBar()
 	{
 		setNavigationTitle("Toonmaker");
 		setTitleGravity(ALIGN_CENTER);
 		setLeftButtonVisible(true);
 		
 		setRightButtonVisible(false);
 		setFuncButtonVisible(false);
 		setRightButtonText((String)null);
 		setFuncButtonText((String)null);
 	}
	
 	/**
 	 * overrided method from framework, custom actions are executed here for navigation bar,
 	 * now used to responsible for back button.
 	 */
 	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// Only the first press is handled; key repeats and all other keys return false.
 		if ((keyCode == KeyEvent.KEYCODE_BACK)
 				&& event.getRepeatCount() == 0) {
 			onNavigateBack(null);
 			return true;
 		}
 		return false;
 	}
 	
	/**
	 * set navigation bar's title.
	 * @param title title string
	 */
	protected void setNavigationTitle(String title){
		if(null == titleView)
		{
			return;
		}
		
 		titleView.setText(title);
 	}
 	
 	/**
 	 * make left button visible or invisible.
 	 * @param visible determine whether the button is visible or not
 	 */
 	protected void setLeftButtonVisible(boolean visible){
 		//the default layout is the parent for title, the paramter is ALIGN_CENTER
 		//if align to left, some control must be modified
 		//set the position of title view to align to left 
 		
 		switch (titleGravity) {
		// INVISIBLE keeps the button's space so a centred title stays centred, while GONE lets a
		// left-aligned title move to the edge.
		case ALIGN_CENTER:
	 		if(visible){
	 			leftButton.setVisibility(View.VISIBLE);
	 		}else{
	 			leftButton.setVisibility(View.INVISIBLE);
	 		}
	 		
			break;
		case ALIGN_LEFT:
			if (visible) {
				leftButton.setVisibility(View.VISIBLE);
			}
			else
				leftButton.setVisibility(View.GONE);
			break;

		default:
			break;
		}
 		
 	}
 	
 	/**
 	 * make right button visible or invisible.
 	 * @param visible determine the button is visible or not
 	 */
 	protected void setRightButtonVisible(boolean visible){
 		if(visible){
 			rightButton.setVisibility(View.VISIBLE);
 		}else{
 			// INVISIBLE keeps the button's space in the layout.
 			rightButton.setVisibility(View.INVISIBLE);
 		}
 	}
 	
 	/**
 	 * make function button visible or invisible.
 	 * @param visible determined whether the button is visible
 	 */
 	protected void setFuncButtonVisible(boolean visible){
 		if(visible){
 			funcButton.setVisibility(View.VISIBLE);
 			// The spacer view follows the function button: it keeps its space while the button
 			// shows and is removed while the button is gone.
 			navigationHideView.setVisibility(View.INVISIBLE);
 		}else{
 			funcButton.setVisibility(View.GONE);
 			navigationHideView.setVisibility(View.GONE);
 		}
 	}
 	
 	/**
 	 * default action of back: finish this activity with the back animation.
 	 */
 	public void onNavigateBack(View view){
 		finish();
 		// The transition is set immediately after finish() so that it applies to this exit.
 		overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
 	}
 	
 	/**
 	 * define custom behavior for the completing action (save, submit, done) of the right button.
 	 * this method is supposed to be overrided.
 	 */
 	protected void onLeftButtonClick(View view){
 		
 	}
 	
 	/**
 	 * the right button: the screens write its action in onLeftButtonClick.
 	 */
 	protected void onRightButtonClick(View view){
 		onLeftButtonClick(view);
 	}
 	
 	/**
 	 * define custom behavior for function button. this method is
	 * supposed to be overrided.
 	 */
 	protected void onFuncButtonClick(View view){
 		
 	}
 	
 	/**
 	 * set content for right button
 	 * @param text content to set
 	 */
 	protected void setRightButtonText(String text)
 	{
 		// A null text leaves the current label, so the null calls in setupNavigationBar clear
 		// nothing.
 		if(text != null)
 		{
 			rightButton.setText(text);
 		}
 	}
 	
 	/**
 	 * set content for function button.
 	 * @param text content to set
 	 */
 	protected void setFuncButtonText(String text)
 	{
 		if(text != null)
 		{
 			funcButton.setText(text);
 		}
 	}
 	
 	/**
 	 * 
 	 * @param gravity
 	 * ALIGN_LEFT:align to left from the edge of the layout
 	 * ALIGN_CENTER:align in center of the text area 
 	 */
 	public void setTitleGravity(int gravity){
 		titleGravity = gravity;
 		switch (gravity) {
		case ALIGN_CENTER:
			titleView.setGravity(Gravity.CENTER);
    		titleView.setPadding(0, 0, 0, 0);
			break;
		case ALIGN_LEFT:
			titleView.setGravity(Gravity.LEFT);
    		// The padding of 15 is in raw pixels.
    		titleView.setPadding(15, 0, 0, 0);
			break;

		default:
			break;
		}
 		
 	}
}
