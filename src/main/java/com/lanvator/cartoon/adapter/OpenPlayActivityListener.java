/*
 * Opens NewPlayFragmentActivity for the clicked short-play row, passing the animation model's
 * toString() text under "animationModel", then applies the push_left animation pair.
 */
package com.lanvator.cartoon.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;
import com.lanvator.views.NewPlayFragmentActivity;

class OpenPlayActivityListener implements View.OnClickListener {
    final ShortPlayAdapter adapter;
    final int position;

    OpenPlayActivityListener(ShortPlayAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.adapter.context, NewPlayFragmentActivity.class);
        intent.putExtra("animationModel", this.adapter.animations.get(this.position).toString());
        // Starting the activity needs only a Context, but the transition call after it needs an
        // Activity.
        this.adapter.context.startActivity(intent);
        ((Activity) this.adapter.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
