/*
 * Confirm-button handler for role selection. It saves the role at the activity's tracked selected
 * position, closes the screen with a push-right transition and posts a MeInitRunnable to the
 * activity's handler.
 */
package com.lanvator.view;

import android.view.View;

class RoleSelectConfirmListener implements View.OnClickListener {
    final RoleSelectActivity activity;

    RoleSelectConfirmListener(RoleSelectActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.gridView.getSelectedItem();
        activity.gridView.getSelectedItemPosition();
        activity.gridView.getSelectedItemId();
        activity.saveCurrentRole(activity.selectedPosition);
        activity.finish();
        activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
        activity.roleHandler.post(new MeInitRunnable(this));
    }
}
