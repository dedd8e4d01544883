/*
 * Global layout listener that copies mainTabs' current height into mainTabsHeight on every layout
 * pass, keeping it current after resizes.
 */
package com.lanvator.views;

import android.view.ViewTreeObserver;

class MainTabsHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final EditFragment fragment;

    MainTabsHeightListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.mainTabsHeight = fragment.mainTabs.getHeight();
    }
}
