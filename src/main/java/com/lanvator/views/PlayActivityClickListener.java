/*
 * Click listener that forwards clicks to the edit fragment's handleClick only while page 0 is
 * shown and the fragment is attached, and ignores all other clicks.
 */
package com.lanvator.views;

import android.view.View;

class PlayActivityClickListener implements View.OnClickListener {
    final NewPlayFragmentActivity activity;

    PlayActivityClickListener(NewPlayFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentPage == 0) {
            if (activity.editFragment.isAdded()) {
                activity.editFragment.handleClick();
            }
        }
    }
}
