/*
 * Button handler for a message dialog shown from NewPlayFragmentActivity: the click only dismisses
 * the dialog, so the activity keeps its current state.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog;

class DismissListener implements StaticMessageDialog.OnButtonClickListener {
    final NewPlayFragmentActivity activity;

    DismissListener(NewPlayFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(AlertDialog dialog, View view) {
        dialog.dismiss();
    }
}
