/*
 * Opens the activity's shared colour picker and attaches a dismiss listener bound to this slot, so
 * closing the picker writes the chosen colour back to this index.
 */
package com.lanvator.view;

import android.view.View;

class PickerShowClickListener implements View.OnClickListener {
    final CreateRoleActivity activity;
    final int index;
    final int extra;

    PickerShowClickListener(CreateRoleActivity activity, int indexparam1, int extraparam2) {
        this.activity = activity;
        this.index = indexparam1;
        this.extra = extraparam2;
    }

    @Override
    public void onClick(View view) {
        activity.colorPickerDialog.show();
        activity.colorPickerDialog.setOnDismissListener(new PickerDismissListener(this));
    }
}
