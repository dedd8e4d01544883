/*
 * Item-click handler for one part's grid. When the tapped item is unlocked, it records the
 * position in the shared static selection array at this grid's index, invalidates the adapter and
 * posts the layout refresh.
 */
package com.lanvator.view;

import android.view.View;
import android.widget.AdapterView;

import com.lanvator.cartoon.adapter.RoleListAdapter;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final CreateRoleActivity activity;
    final int index;
    final RoleListAdapter adapter;

    GridItemClickListener(CreateRoleActivity activity, int indexparam, RoleListAdapter adapterparam) {
        this.activity = activity;
        this.index = indexparam;
        this.adapter = adapterparam;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Locked items are ignored, leaving the previous selection and display unchanged.
        if (activity.isItemUnlocked(index, position)) {
            CreateRoleActivity.selectedIndices[index] = position;
            adapter.notifyDataSetInvalidated();
            activity.uiHandler.post(activity.layoutRunnable);
        }
    }
}
