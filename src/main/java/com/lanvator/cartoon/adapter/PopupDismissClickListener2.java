/*
 * Closes the popup window it was built with whenever its view is clicked; nothing else changes.
 */
package com.lanvator.cartoon.adapter;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener2 implements View.OnClickListener {
    final ShortPlayAdapter adapter;
    final PopupWindow popup;

    PopupDismissClickListener2(ShortPlayAdapter adapter, PopupWindow popup) {
        this.adapter = adapter;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
    }
}
