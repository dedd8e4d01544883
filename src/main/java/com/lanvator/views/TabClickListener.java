/*
 * Tab click handler that moves the pager to the clicked index when a pager exists, then refreshes
 * the list even without one.
 */
package com.lanvator.views;

import com.android.tabs.widgets.OnTabClickListener;

class TabClickListener implements OnTabClickListener {

    final EditFragment fragment;

    TabClickListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabClicked(int index) {
        if (fragment.pager != null) {
            fragment.pager.setCurrentItem(index, true);
        }
        // 重新刷新列表
        fragment.refreshList();
    }
}
