/*
 * Long-click listener that returns false for every item, telling AdapterView the long press was
 * not consumed.
 */
package com.lanvator.views;

import android.view.View;
import android.widget.AdapterView;

class NoOpLongClickListener implements AdapterView.OnItemLongClickListener {

    final EditFragment fragment;

    NoOpLongClickListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
