/*
 * Bridges tab selection to content: it copies the chosen Tab's index into TabHost and shows the
 * content view at that index.
 */
package com.android.tabs.widgets;

class TabSelectionListener implements TabBar.OnSelectedListener {
    final TabHost tabHost;

    TabSelectionListener(final TabHost tabHost) {
        this.tabHost = tabHost;
    }

    @Override
    public void onTabSelected(Tab tab) {
        tabHost.selectedIndex = tab.getIndex();
        tabHost.contentLayout.selectContent(tab.getIndex());
    }
}
