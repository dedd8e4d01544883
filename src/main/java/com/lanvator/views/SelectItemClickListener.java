/*
 * Makes the adapter act as a single-choice list: a click checks the item at position, unchecks
 * every other item, then refreshes the list.
 */
package com.lanvator.views;

import android.view.View;

/**
 * Click listener for toggling item selection in the ItemAdapter.
 */
class SelectItemClickListener implements View.OnClickListener {
    final OneKeyMakeActivity.ItemAdapter adapter;
    final int position;

    SelectItemClickListener(OneKeyMakeActivity.ItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < adapter.getCount(); i++) {
            OneKeyMakeActivity.AnimationItem item = (OneKeyMakeActivity.AnimationItem) adapter.getItem(i);
            if (i == position) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
        }
        // Only the model items changed, so the list must be told to redraw. For example, with four
        // items and position 2, only index 2 stays checked.
        adapter.notifyDataSetChanged();
    }
}
