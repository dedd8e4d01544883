package com.lanvator.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Callback for item click events.
 */
public interface ItemClickListener {
    /**
     * Called when an item is clicked.
     * @param parent the AdapterView that received the click
     * @param view the view within the AdapterView that was clicked
     * @param position position of the clicked item
     * @param id row id of the clicked item
     */
    void onItemPicked(AdapterView<?> parent, View view, int position, long id);
}
