/*
 * Starts the adapter's animation fetch for the row index captured when the listener was built, on
 * each click.
 */
package com.lanvator.cartoon.adapter;

import android.view.View;

class ItemRefreshClickListener implements View.OnClickListener {
    final ShortPlayAdapter adapter;
    final int position;

    ItemRefreshClickListener(ShortPlayAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.fetchAnimation(this.position);
    }
}
