/*
 * Runs when the colour picker closes. It copies the picker's selected colour into the activity's
 * colour slot, posts a highlight refresh and recomposes the role bitmap.
 */
package com.lanvator.view;

import android.content.DialogInterface;

class PickerDismissListener implements DialogInterface.OnDismissListener {
    final PickerShowClickListener parent;

    PickerDismissListener(PickerShowClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        int color = parent.activity.colorPickerDialog.getSelectedColor();
        parent.activity.customColors[parent.index] = color;
        parent.activity.uiHandler.post(new PickerRefreshRunnable(this));
        parent.activity.composeRoleBitmap();
    }
}
