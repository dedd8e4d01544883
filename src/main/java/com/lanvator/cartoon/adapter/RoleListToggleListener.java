/*
 * Shows the horizontal role list only while the radio button with id radiobutton3 is checked. Any
 * other choice hides it with INVISIBLE, which keeps its space in the layout.
 */
package com.lanvator.cartoon.adapter;

import android.view.View;
import android.widget.RadioGroup;

import com.android.tabs.widgets.HorizontalListView;
import com.lanvator.view.R;

/**
 * 切换自定义角色选中，显示自定义列表
 */
class RoleListToggleListener implements
		android.widget.RadioGroup.OnCheckedChangeListener {

	final ShortPlayAdapter adapter;
	final HorizontalListView listView;

	RoleListToggleListener(ShortPlayAdapter adapter,
			HorizontalListView listView) {
		this.adapter = adapter;
		this.listView = listView;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radiobutton3:
			listView.setVisibility(View.VISIBLE);
			break;
		default:
			listView.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
