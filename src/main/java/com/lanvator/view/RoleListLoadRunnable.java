/*
 * Loads the item lists for part indices 0 through 8 from the activity's loader into
 * SharedState.partLists, then opens the role-creation screen once all nine are stored.
 */
package com.lanvator.view;

import com.lanvator.cartoon.model.RoleItem;
import com.lanvator.imaging.SharedState;

import java.util.List;

class RoleListLoadRunnable implements Runnable {
    final RoleLodingActivity activity;

    RoleListLoadRunnable(RoleLodingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int i = 0; i < 9; i++) {
            List<RoleItem> roleList = activity.loader.getItems(i);
            SharedState.partLists.put(i, roleList);
        }
        activity.openCreateRole();
    }
}
