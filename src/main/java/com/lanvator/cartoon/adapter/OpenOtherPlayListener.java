/*
 * Opens OtherPlayActivity for the author of the clicked CartoonAdapter row, passing the user id as
 * "Uid" and the nickname as "Othername", then applies the push_left animation pair.
 */
package com.lanvator.cartoon.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;
import com.lanvator.views.OtherPlayActivity;

class OpenOtherPlayListener implements View.OnClickListener {
    final CartoonAdapter adapter;
    final int position;

    OpenOtherPlayListener(CartoonAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context must be an Activity, as it is cast to one for the transition.
        Intent intent = new Intent(this.adapter.context, OtherPlayActivity.class);
        intent.putExtra("Uid", this.adapter.items.get(this.position).getUId());
        intent.putExtra("Othername", this.adapter.items.get(this.position).getNickName());
        this.adapter.context.startActivity(intent);
        ((Activity) this.adapter.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
