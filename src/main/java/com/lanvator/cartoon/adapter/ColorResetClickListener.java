/*
 * On click, turns the tapped text black and opens the adapter's language dialog for the animation
 * at the row captured at construction.
 */
package com.lanvator.cartoon.adapter;

import android.view.View;
import android.widget.TextView;

import com.lanvator.view.R;

class ColorResetClickListener implements View.OnClickListener {
    final ShortPlayAdapter adapter;
    final int position;

    ColorResetClickListener(ShortPlayAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ((TextView) view).setTextColor(this.adapter.context.getResources().getColor(R.color.black));
        // Only the animation id is passed to the dialog.
        this.adapter.showLangDialog(view, this.adapter.animations.get(this.position).getId());
    }
}
