/*
 * Runs the fragment's save callback on click; when no callback has been set, the click does
 * nothing.
 */
package com.lanvator.views;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final ShotListFragment fragment;

    SaveClickListener(ShotListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.saveListener != null) {
            fragment.saveListener.execute();
        }
    }
}
