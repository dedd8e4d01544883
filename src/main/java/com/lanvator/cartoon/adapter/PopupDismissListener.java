/*
 * When its popup closes, sets the text of the view it was built with back to dark gray; that view
 * must be a TextView or the cast throws.
 */
package com.lanvator.cartoon.adapter;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvator.view.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ShortPlayAdapter adapter;
    final View currentView;

    PopupDismissListener(ShortPlayAdapter adapter, View currentView) {
        this.adapter = adapter;
        this.currentView = currentView;
    }

    @Override
    public void onDismiss() {
        ((TextView) this.currentView).setTextColor(this.adapter.context.getResources().getColor(R.color.dark_gray));
    }
}
