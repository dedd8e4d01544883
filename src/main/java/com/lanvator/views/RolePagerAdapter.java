/*
 * Pager adapter with five pages, each a new SelectionListFragment created without arguments.
 */
package com.lanvator.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class RolePagerAdapter extends FragmentPagerAdapter {

    final NewRoleFragmentActivity activity;

    RolePagerAdapter(NewRoleFragmentActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public Fragment getItem(int i) {
        return new SelectionListFragment();
    }

}
