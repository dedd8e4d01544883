package com.lanvator.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.aa;

class RolePagerAdapter extends aa {

    final NewRoleFragmentActivity activity;

    RolePagerAdapter(NewRoleFragmentActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int b() {
        // Fixed at 5, independent of activity state.
        return 5;
    }

    @Override
    public Fragment a(int i) {
        // Each call returns a new SelectionListFragment; the position is ignored.
        return new SelectionListFragment();
    }

}
