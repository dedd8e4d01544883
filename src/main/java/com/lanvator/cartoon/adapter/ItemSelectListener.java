/*
 * Opens the adapter's viewer for the row index captured when the listener was built.
 */
package com.lanvator.cartoon.adapter;

import android.view.View;

class ItemSelectListener implements View.OnClickListener {
    final int position;
    final CartoonAdapter adapter;

    ItemSelectListener(CartoonAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.openViewer(this.position);
    }
}
