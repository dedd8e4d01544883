package com.lanvator.views;

import com.lanvator.model.MediaItem;
import com.lanvator.widgets.LoadingDialog;

import java.util.List;

class ResultApplier implements Runnable {
    final ComposeResultCallback source;
    final Object[] results;

    ResultApplier(final ComposeResultCallback source, final Object[] results) {
        this.source = source;
        this.results = results;
    }

    public void run() {
        try {
            // results must hold a list, a role name and a numeric role index in that order;
            // anything else throws and is only logged.
            source.controller.items = (List) results[0];
            source.controller.secondaryPicker.setQuery(results[1].toString());
            source.controller.secondaryPicker.pageSize = Integer.valueOf(results[2].toString());
            source.controller.secondaryPicker.reload();

            source.controller.currentRoleId = source.controller.secondaryPicker.getSelectedId();
            // Selects the first item whose typeId equals the model's index for the current role;
            // with no match no grid selection changes.
            final int selection = source.controller.model.getActionType(source.controller.currentRoleId);
            for (int i = 0; i < source.controller.items.size(); i += 1) {
                if (((MediaItem) source.controller.items.get(i)).getTypeId() == selection) {
                    // Both shot types (tabIndex 3 and 5) pick actions in the editor's action grid.
                    source.controller.actionPicker.selectPosition(i);
                    break;
                }
            }
            EditFragment.applyItems(source.controller, source.controller.items);
            if (source.tabIndex == 5) {
                EditFragment.scrollToSelection(source.controller, source.index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The loading dialog closes whether or not applying succeeded.
            LoadingDialog.dismiss();
        }
    }
}
