/*
 * Keeps at least one of the activity's four checkboxes checked. On any change it counts how many
 * are checked and, if none are, checks the first box again.
 */
package com.lanvator.views;

import android.widget.CompoundButton;

class CheckboxGroupListener implements CompoundButton.OnCheckedChangeListener {
    final OneKeyMakeActivity activity;

    CheckboxGroupListener(OneKeyMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int checkedCount = 0;
        if (activity.checkBoxOne.isChecked()) checkedCount++;
        if (activity.checkBoxTwo.isChecked()) checkedCount++;
        if (activity.checkBoxThree.isChecked()) checkedCount++;
        if (activity.checkBoxAll.isChecked()) checkedCount++;
        // If any box is still checked, nothing changes. When the count is 0 (the last box was just
        // unchecked), checkBoxOne is switched back on.
        if (checkedCount > 0) return;
        activity.checkBoxOne.setChecked(true);
    }
}
