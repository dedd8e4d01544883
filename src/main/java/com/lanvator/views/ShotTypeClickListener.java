package com.lanvator.views;

import com.android.tabs.widgets.OnTabClickListener;

/**
 * The editor's shot-type bar (mainTabs): the tab's index is the shot type it selects.
 */
class ShotTypeClickListener implements OnTabClickListener {

    final EditFragment fragment;

    ShotTypeClickListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabClicked(int index) {
        fragment.selectShotType(index);
    }
}
