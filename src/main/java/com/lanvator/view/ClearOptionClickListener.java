/*
 * Click handler that resets one slot of the activity's custom colour array to zero, posts a
 * highlight refresh for that slot, then recomposes the role bitmap.
 */
package com.lanvator.view;

import android.view.View;

class ClearOptionClickListener implements View.OnClickListener {
    final CreateRoleActivity activity;
    final int index;
    final int extra;

    ClearOptionClickListener(CreateRoleActivity activity, int indexparam1, int extraparam2) {
        this.activity = activity;
        this.index = indexparam1;
        this.extra = extraparam2;
    }

    @Override
    public void onClick(View view) {
        activity.customColors[index] = 0;
        // If uiHandler's looper is the current thread, this refresh runs only after
        // composeRoleBitmap below returns.
        activity.uiHandler.post(new ClearOptionRefreshRunnable(this));
        activity.composeRoleBitmap();
    }
}
