/*
 * Shared click handler for a navigation bar that routes the left, function and right buttons by
 * view id to the matching NavigateActivity callbacks, passing on the clicked view.
 */
package com.lanvator.view;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {
    final NavigateActivity activity;

    NavigationClickListener(NavigateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navigation_left_button:
                activity.onNavigateBack(view);
                return;
            case R.id.navigation_func_button:
                activity.onFuncButtonClick(view);
                return;
            case R.id.navigation_right_button:
                activity.onRightButtonClick(view);
                return;
            default:
                // Clicks from any other view are ignored.
                return;
        }
    }
}
