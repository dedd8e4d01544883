/*
 * Button handler for a message dialog that dismisses the dialog, releases the activity's edit
 * fragment and requests garbage collection when a fragment exists, then finishes the activity.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog;

class ClearCacheListener implements StaticMessageDialog.OnButtonClickListener {
    final NewPlayFragmentActivity activity;
    final View view;

    ClearCacheListener(NewPlayFragmentActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onButtonClick(AlertDialog dialog, View view) {
        dialog.dismiss();
        // The null check lets the activity close even when no editor was created.
        if (activity.editFragment != null) {
            activity.editFragment.release();
            System.gc();
        }
        // Leaves the editor without saving.
        activity.finish();
    }
}
