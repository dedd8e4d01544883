package com.lanvator.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Callback for item selection events (e.g. from Adapter views).
 */
public interface ItemSelectListener {
    /**
     * Called when an item is selected.
     * @param parent the AdapterView that received the selection
     * @param view the view within the AdapterView that was clicked
     * @param position position of the selected item
     * @param id row id of the selected item
     */
    void onSelected(AdapterView<?> parent, View view, int position, long id);
}
