/*
 * Opens RoleSelectActivity from the short-play list with "sender" set to "appstart", then applies
 * the push_left animation pair; the adapter's context must be an Activity for that cast.
 */
package com.lanvator.cartoon.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;
import com.lanvator.view.RoleSelectActivity;

class OpenRoleSelectListener implements View.OnClickListener {
    final ShortPlayAdapter adapter;

    OpenRoleSelectListener(ShortPlayAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, RoleSelectActivity.class);
        intent.putExtra("sender", "appstart");
        this.adapter.context.startActivity(intent);
        ((Activity) this.adapter.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
