/*
 * Item click handler for the role grid. It records the slot and moves the pager depending on
 * whether the slot index falls below the request count. It then loads that slot's request into the
 * role, action and expression pickers, and redraws the grid so the border follows.
 */
package com.lanvator.views;

import android.view.View;
import android.widget.AdapterView;

import com.lanvator.model.ActionRequest;

class RoleItemClickListener implements AdapterView.OnItemClickListener {

    final EditFragment fragment;

    RoleItemClickListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectedRolePosition = position;
        if (fragment.pager != null) {
            int count = fragment.slotShot.requests.size();
            // Slots below requests.size() send 3 to the pager and select detail tab 2 (the slot's
            // role); others send 2.
            if (position < count) {
                fragment.pager.setCurrentItem(3, true);
                fragment.selectDetailTab(2);
            } else {
                fragment.pager.setCurrentItem(2, true);
            }
        }

        ActionRequest actionRequest = fragment.slotShot.requests.get(fragment.selectedRolePosition);
        if (actionRequest != null) {
            // Role ids are 1-based while picker positions start at 0, so roleId 2 selects position
            // 1. Action and expression ids are used as positions directly.
            fragment.rolePicker.selectPosition(actionRequest.getRoleId() - 1);
            fragment.actionPicker.selectPosition(actionRequest.getActionTypeId());
            fragment.expressionPicker.selectPosition(actionRequest.getExpressionId());
        } else {
            fragment.rolePicker.selectPosition(0);
            fragment.actionPicker.selectPosition(0);
            fragment.expressionPicker.selectPosition(0);
        }
        fragment.roleGridAdapter.notifyDataSetChanged();
    }
}
