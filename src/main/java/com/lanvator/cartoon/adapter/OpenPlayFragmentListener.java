/*
 * Opens NewPlayFragmentActivity for a CartoonAdapter row with the model's toString() text as
 * "animationModel", after first notifying the adapter's optional listener.
 */
package com.lanvator.cartoon.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;
import com.lanvator.views.NewPlayFragmentActivity;

class OpenPlayFragmentListener implements View.OnClickListener {
    final CartoonAdapter adapter;
    final int position;

    OpenPlayFragmentListener(CartoonAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The listener is called with no arguments before the activity starts; when it is null
        // that step is skipped.
        if (this.adapter.listener != null) {
            this.adapter.listener.dispatch();
        }
        Intent intent = new Intent();
        intent.setClass(this.adapter.context, NewPlayFragmentActivity.class);
        intent.putExtra("animationModel", this.adapter.items.get(this.position).toString());
        this.adapter.context.startActivity(intent);
        ((Activity) this.adapter.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
