/*
 * Finds the clicked view's tab index by identity against the fragment's button array and selects
 * that tab. A view that is not in the array changes nothing.
 */
package com.lanvator.views;

import android.view.View;

class TabButtonClickListener implements View.OnClickListener {
    final TransitionsFragment fragment;

    TabButtonClickListener(TransitionsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        for (int index = 0; index < fragment.tabButtons.length; index++) {
            if ((fragment.tabButtons[index] != null)
                    && (fragment.tabButtons[index] == v)) {
                fragment.selectTab(index);
            }
        }
    }
}
