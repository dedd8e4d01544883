/*
 * On click, asks the shot manager to refresh its animation and shows a composing dialog. Pressing
 * back in that dialog cancels the manager's work through ComposeCallback.
 */
package com.lanvator.views;

import android.view.View;

import com.lanvator.view.R;
import com.lanvator.widgets.LoadingDialog;

class PreviewClickListener implements View.OnClickListener {
    final ShotListFragment fragment;

    PreviewClickListener(ShotListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.shotManager.refreshAnimation();
        LoadingDialog.show(fragment.getActivity(), fragment
                .getString(R.string.play_shot_composing), new ComposeCallback(this));
    }
}
