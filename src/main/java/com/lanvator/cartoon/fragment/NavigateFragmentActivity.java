/*
 * A base activity with a navigation bar: a title, a left back button, a right button and a
 * function button. onCreate calls four hooks in a fixed order: beforeInit, findViews,
 * bindListeners, initDefaults. Subclasses override the click handlers, and the back key is routed
 * to the left-button handler.
 */
package com.lanvator.cartoon.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvator.view.R;

public class NavigateFragmentActivity extends BaseFragmentActivity {

	protected TextView titleView;
	public Button leftButton;
	/**
	 * With centerStyle, a hidden left button stays INVISIBLE and keeps its space. With leftStyle
	 * it becomes GONE and frees its space.
	 */
	protected final int centerStyle = 0;
	protected final int leftStyle = 1;
	private int titleStyle = centerStyle;
	public Button funcButton;
	private Button rightButton;
	/**
	 * Shown or hidden together with funcButton; see setFuncButtonVisible.
	 */
	private View hideView;
	/**
	 * A single listener serves all three buttons and dispatches on view id.
	 */
	private View.OnClickListener clickListener = new NavigateClickListener(this);

	/**
	 * 在初始化找视图前执行
	 */
	protected void beforeInit() {
	}

	/**
	 * 初始化视图
	 */
	protected void findViews() {
		titleView = (TextView) findViewById(R.id.navigation_title);
		leftButton = (Button) findViewById(R.id.navigation_left_button);
		hideView = findViewById(R.id.navigation_hide_view);
		funcButton = (Button) findViewById(R.id.navigation_func_button);
		rightButton = (Button) findViewById(R.id.navigation_right_button);
	}

	/**
	 * 注册事件处理器
	 */
	protected void bindListeners() {
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		funcButton.setOnClickListener(clickListener);
	}

	/**
	 * 初始化组件属性
	 */
	protected void initDefaults() {
		setNavigationTitle("Lanvator");
		setTitleGravity(centerStyle); // 默认居中
		// The title style must be set first, because setLeftButtonVisible picks the hiding mode from
		// titleStyle.
		setLeftButtonVisible(true);
		setRightButtonVisible(false);
		setFuncButtonVisible(false);
		setFuncButtonText((String) null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are looked up before super.onCreate runs, so the navigation layout must already be
		// in place by then. beforeInit runs first and is the hook for that.
		beforeInit();
		findViews();
		bindListeners();
		initDefaults();
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		// Only the first back press is handled, not auto-repeats, and it goes through
		// onLeftButtonClick so overrides of it also apply to the back key. Other keys return false
		// without calling super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onLeftButtonClick(null);
			processed = true;
		}
		return processed;
	}

	/**
	 * 设置标题文本
	 * 
	 * @param title
	 */
	protected void setNavigationTitle(String title) {
		// Only this setter and setFuncButtonText check for null views. The others assume findViews
		// found them.
		if (titleView != null)
			titleView.setText(title);
	}

	/**
	 * 设置左边的按钮状态
	 * 
	 * @param visible
	 */
	protected void setLeftButtonVisible(boolean visible) {
		switch (titleStyle) {
		case centerStyle:
			if (visible) {
				leftButton.setVisibility(View.VISIBLE);
			} else {
				leftButton.setVisibility(View.INVISIBLE);
			}
			break;
		case leftStyle:
			if (visible) {
				leftButton.setVisibility(View.VISIBLE);
			} else {
				leftButton.setVisibility(View.GONE);
			}
			break;
		}

	}

	/**
	 * 设置右边的按钮状态
	 * 
	 * @param visible
	 */
	protected void setRightButtonVisible(boolean visible) {
		// Hiding uses INVISIBLE, so the right button always keeps its space in the bar.
		if (visible) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置FUNCTION按钮的状态
	 * 
	 * @param visible
	 */
	protected void setFuncButtonVisible(boolean visible) {
		if (visible) {
			funcButton.setVisibility(View.VISIBLE);
			// hideView mirrors funcButton: it is INVISIBLE while the button is shown and GONE
			// while it is hidden.
			hideView.setVisibility(View.INVISIBLE);
		} else {
			funcButton.setVisibility(View.GONE);
			hideView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置FUNCTION按钮的文本
	 * 
	 * @param title
	 */
	protected void setFuncButtonText(String title) {
		// A null title leaves the button's current text unchanged, as in initDefaults.
		if (funcButton != null && title != null)
			funcButton.setText(title);
	}

	/**
	 * 左边按钮事件处理
	 * 
	 * @param v
	 */
	protected void onLeftButtonClick(View v) {
		onNavigateBack(v);
	}

	/**
	 * 返回：关闭页面
	 * 
	 * @param v
	 */
	protected void onNavigateBack(View v) {
		finish();
		// Called right after finish() so this animation replaces the default close transition.
		overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
	}

	/**
	 * 右边按钮事件处理
	 * 
	 * @param v
	 */
	protected void onRightButtonClick(View v) {
	}

	/**
	 * FUNCTION按钮事件处理
	 * 
	 * @param v
	 */
	protected void onFuncButtonClick(View v) {
	}

	/**
	 * 设置标题样式 左|中间
	 * 
	 * @param style
	 */
	public void setTitleGravity(int style) {
		// The style is stored before the gravity is applied, and setLeftButtonVisible reads it
		// later. A value other than centerStyle or leftStyle is stored but changes nothing here or
		// there.
		this.titleStyle = style;
		switch (style) {
		case centerStyle:
			titleView.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);// 居中
			titleView.setPadding(0, 0, 0, 0);
			break;
		case leftStyle:
			titleView.setGravity(Gravity.LEFT);// 居左
			// For example, leftStyle (1) gives left gravity with 15 pixels of left padding, and
			// centerStyle (0) resets the padding to zero.
			titleView.setPadding(15, 0, 0, 0);
			break;
		}
	}

}
