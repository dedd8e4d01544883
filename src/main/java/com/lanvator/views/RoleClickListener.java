/*
 * Click listener that opens RoleLodingActivity for the role at MyRoleActivity.selectedIndex,
 * passing its id as the RId string and sender "0". Nothing happens when selectedIndex is -1, and
 * an out-of-range index throws inside the try and is ignored.
 */
package com.lanvator.views;

import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;
import com.lanvator.view.RoleLodingActivity;

class RoleClickListener implements View.OnClickListener {
    final MyRoleActivity activity;

    RoleClickListener(MyRoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent in = null;
        try {
            if (MyRoleActivity.selectedIndex != -1) {
                in = new Intent();
                in.setClass(activity, RoleLodingActivity.class);
                in.putExtra("RId", "" + activity.roles.get(MyRoleActivity.selectedIndex).getId());
                in.putExtra("sender", "0");
                activity.startActivity(in);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        } catch (Exception e) {
        }
    }
}
