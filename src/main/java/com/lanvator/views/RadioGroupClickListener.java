package com.lanvator.views;

import android.view.View;

/**
 * 单选:只选中被点击的按钮
 */
class RadioGroupClickListener implements View.OnClickListener {

	final OneKeyMakeActivity activity;

	RadioGroupClickListener(OneKeyMakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		/*
		 * 遍历选取改变值
		 * 
		 * */
		for (int i = 0; i < activity.radioButtons.size(); i++) {
			// Compares by identity, so only the clicked view is checked.
			if (activity.radioButtons.get(i) == v) {
				activity.radioButtons.get(i).setChecked(true);
			} else {
				activity.radioButtons.get(i).setChecked(false);
			}
		}
	}

}
