/*
 * Click handler for TabBar overlays: it parses the overlay's tag as a tab position, selects that
 * tab and passes that Tab to the bar's listener.
 */
package com.android.tabs.widgets;

import android.view.View;

class TabBarClickListener implements View.OnClickListener {
    final TabBar tabBar;

    TabBarClickListener(TabBar tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public void onClick(View v) {
        tabBar.selectedIndex = Integer.valueOf(v.getTag().toString());
        tabBar.selectTab(tabBar.selectedIndex);
        if (tabBar.selectedListener != null) tabBar.selectedListener.onTabSelected(tabBar.tabs.get(tabBar.selectedIndex));

    }
}
