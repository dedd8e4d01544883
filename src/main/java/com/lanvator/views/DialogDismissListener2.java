/*
 * Button handler for a message dialog shown from a ThumbnailGridFragment: pressing the button only
 * dismisses the dialog and triggers no other action.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog;

class DialogDismissListener2 implements StaticMessageDialog.OnButtonClickListener {
    final ThumbnailGridFragment owner;

    DialogDismissListener2(ThumbnailGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onButtonClick(AlertDialog dialog, View view) {
        dialog.dismiss();
    }
}
