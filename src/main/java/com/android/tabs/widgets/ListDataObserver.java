/*
 * Keeps a HorizontalListView's content in step with its adapter. Change and invalidation
 * notifications both lead to one rebuild. It moves the list's adapterObserver from a replaced
 * adapter to the current one, recreates one child view per adapter item inside contentLayout, and
 * posts a delayed updateArrows call. registeredAdapter remembers which adapter the observer was
 * attached to, so a swapped adapter is detected on the next notification.
 */
package com.android.tabs.widgets;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.Adapter;

class ListDataObserver extends DataSetObserver {
    final HorizontalListView list;
    /**
     * Adapter that list.adapterObserver was last registered with, or null; compared with
     * list.adapter to detect a swap.
     */
    private Adapter registeredAdapter;

    ListDataObserver(HorizontalListView view) {
        this.list = view;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // Changes are handled exactly like invalidation, so every data change triggers a full
        // rebuild.
        onInvalidated();
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();

        if (registeredAdapter != null && registeredAdapter != list.adapter) {
            try {
                // Exceptions from unregistering are swallowed so the rebuild still goes on, and
                // the field is cleared either way.
                registeredAdapter.unregisterDataSetObserver(list.adapterObserver);
            } catch (Exception e) {
            }
            registeredAdapter = null;
        }

        if (list.adapter != null) {

            try {
                list.adapter.registerDataSetObserver(list.adapterObserver);
            } catch (Exception e) {
            }
            registeredAdapter = list.adapter;

            if (list.contentLayout != null) {

                list.contentLayout.removeAllViews();
                for (int i = 0; i < list.adapter.getCount(); i++) {
                    // A null convertView is passed, so no old item view is reused; five items give
                    // five freshly created children on every notification.
                    View itemView = list.adapter.getView(i, null, list.contentLayout);
                    list.contentLayout.addView(itemView);
                }
            }
        }

        // Runs RefreshRunnable on the view's message queue about 200 ms later, not inside this
        // callback.
        list.postDelayed(new RefreshRunnable(this), 200L);
    }
}
