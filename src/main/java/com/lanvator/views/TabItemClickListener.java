/*
 * Grid pick handler that copies the picked item from a picker into the fragment's selection
 * fields, then updates the shot being edited. Camera entries are looked up by 1-based composition
 * index, with index 0 meaning the first camera.
 */
package com.lanvator.views;

import android.view.View;
import android.widget.AdapterView;

import com.lanvator.cartoon.model.CartoonParams;

/**
 * Applies a grid pick by main tab: 3 updates roleShot, 5 updates lensShot via detail tab 3 or 5;
 * other tabs ignore it.
 */
class TabItemClickListener implements AdapterView.OnItemClickListener {

    final EditFragment fragment;

    TabItemClickListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (fragment.mainTabs.getCurrentTab()) {
            case 3:
                fragment.primaryPicker.selectIndex(position);
                fragment.primaryPicker.dismiss();

                fragment.primarySelection = fragment.primaryPicker.getSelectedItem();

                // Role ids are 1-based, as elsewhere, so roleId 1 reads getRoles().get(0).
                int roleId = fragment.model.getRoles().get(fragment.roleShot.getRoleId() - 1).getId();
                int lastCompositionId = fragment.model.getCameras().get(0).getId();
                int shouldItemId = lastCompositionId;
                // Indexes 0 and 1 both map to camera 0; index 3 maps to camera 2.
                if (fragment.roleShot.getCompositionIndex() > 0) {
                    shouldItemId = fragment.model.getCameras().get(fragment.roleShot.getCompositionIndex() - 1).getId();
                }
                fragment.roleShot.refreshState();
                @SuppressWarnings("unused")
                int compositionId = fragment.model.getScenes().get(fragment.roleShot.getSceneIndex()).getId();

                // Custom params apply only when the composition and role match; otherwise the
                // params are cleared with null.
                if (fragment.matchesComposition(shouldItemId, roleId)) {
                    fragment.roleShot.setParams(fragment.customParams.getParams());
                } else {
                    fragment.roleShot.setParams((CartoonParams) null);
                }
                fragment.updateRoleShot();
                // 镜头切换到第一个
                fragment.switchLens(0);
                break;

            case 5:
                // Detail tabs other than 3 and 5 change nothing, but they still reach
                // updateLensShot.
                switch (fragment.detailTabs.getCurrentTab()) {
                    case 3:
                        fragment.primaryPicker.selectIndex(position);
                        fragment.primarySelection = fragment.primaryPicker.getSelectedItem();
                        int lastCompositionId1 = fragment.model.getCameras().get(0).getId();
                        int shouldItemId1 = lastCompositionId1;
                        // Same index rule as the role branch, applied to lensShot's composition.
                        if (fragment.lensShot.getCompositionIndex() > 0) {
                            shouldItemId1 = fragment.model.getCameras().get(fragment.lensShot.getCompositionIndex() - 1).getId();
                        }
                        fragment.applyComposition(shouldItemId1);
                        // The picker is dismissed after applyComposition, whereas the role branch
                        // dismisses it before reading the selection.
                        fragment.primaryPicker.dismiss();
                        break;

                    case 5:
                        fragment.secondaryPicker.selectIndex(position);

                        fragment.lensShot.setLensIndex(0);
                        fragment.switchLens(1);

                        fragment.secondarySelection = fragment.secondaryPicker.getSelectedItem();
                        fragment.secondaryPicker.dismiss();
                        break;
                }
                fragment.updateLensShot();
                break;
        }
    }
}
