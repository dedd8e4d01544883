/*
 * Callback that receives the index of a tapped tab from Tab.onClick.
 */
package com.android.tabs.widgets;

public interface OnTabClickListener {
    public void onTabClicked(int index);
}
