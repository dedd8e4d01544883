package com.lanvator.views;

import android.view.View;

/**
 * A tab of the editor's shot-type bar: its tag is the shot type it selects.
 */
class ShotTypeClickListener implements View.OnClickListener {

    final EditFragment fragment;

    ShotTypeClickListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectShotType((Integer) v.getTag());
    }
}
