/*
 * Fragment with ten tab buttons, one shown as selected with white text on a yellow background and
 * the rest dark gray on white. Each button's clicks go through TabButtonClickListener to
 * selectTab, which stores the index and restyles every button once the fragment is attached. The
 * stored index stays in the field across view rebuilds and is reapplied at the end of
 * onCreateView.
 */
package com.lanvator.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanvator.imaging.ColorUtil;
import com.lanvator.view.R;

public class TransitionsFragment extends Fragment {

	Button[] tabButtons;
	private int selectedTab = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_transitions, null);

		int[] buttonIds = new int[] { R.id.button1, R.id.button2, R.id.button3,
				R.id.button4, R.id.button5, R.id.button6, R.id.button7,
				R.id.button8, R.id.button9, R.id.button10 };
		tabButtons = new Button[buttonIds.length];
		for (int index = 0; index < buttonIds.length; index++) {
			tabButtons[index] = (Button) rootView.findViewById(buttonIds[index]);
			tabButtons[index].setOnClickListener(new TabButtonClickListener(this));
		}

		selectTab(selectedTab);

		return rootView;
	}

	public int getSelectedTab() {
		return selectedTab;
	}

	public void selectTab(int index) {
		// Negative indexes are always refused. The upper bound is checked only once the buttons
		// exist; for example, 12 is rejected with ten buttons.
		if ((index < 0) || (tabButtons != null && index >= tabButtons.length)) {
			return;
		}

		// kept before the view exists; onCreateView shows it
		selectedTab = index;
		if (isAdded() && tabButtons != null) {
			for (int btnIndex = 0; btnIndex < tabButtons.length; btnIndex++) {
				if (btnIndex == index) {
					tabButtons[btnIndex].setTextColor(getResources()
							.getColor(R.color.white));
					tabButtons[btnIndex].setBackgroundResource(R.drawable.btn_bg_yellow);
					int padding = ColorUtil.dpToPx(getActivity(), 10);
					// Padding is set again after each background change, because
					// setBackgroundResource may replace it with the drawable's own padding.
					tabButtons[btnIndex].setPadding(padding, padding, padding, padding);
				} else {
					tabButtons[btnIndex].setTextColor(getResources()
							.getColor(R.color.dark_gray));
					tabButtons[btnIndex].setBackgroundResource(R.drawable.btn_bg_white);
					int padding = ColorUtil.dpToPx(getActivity(), 10);
					tabButtons[btnIndex].setPadding(padding, padding, padding, padding);
				}
			}
		}
	}
}
