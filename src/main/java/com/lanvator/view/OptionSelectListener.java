/*
 * Click handler for a preset colour option. It stores its value in the activity's custom colour
 * slot at index, posts a highlight refresh for that slot, then recomposes the role bitmap.
 */
package com.lanvator.view;

import android.view.View;

class OptionSelectListener implements View.OnClickListener {
    final CreateRoleActivity activity;
    final int index;
    final int value;
    final int extra;

    OptionSelectListener(CreateRoleActivity activity, int indexparam1, int valueparam2, int extraparam3) {
        this.activity = activity;
        this.index = indexparam1;
        this.value = valueparam2;
        this.extra = extraparam3;
    }

    @Override
    public void onClick(View view) {
        activity.customColors[index] = value;
        activity.uiHandler.post(new OptionSelectRefreshRunnable(this));
        activity.composeRoleBitmap();
    }
}
