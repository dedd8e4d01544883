/*
 * Opens the role dialog for a short-play row only when the adapter's first listed permission is
 * granted. On that path the tapped text, which must be a TextView, turns black and showRoleDialog
 * gets the row's animation id, description and source.
 */
package com.lanvator.cartoon.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.lanvator.view.R;

class StoragePermissionListener implements View.OnClickListener {
    final ShortPlayAdapter adapter;
    final int position;

    StoragePermissionListener(ShortPlayAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Without the first permission, the view and its position are parked on the adapter and
        // permissionRequestCode is sent. This click then deletes nothing.
        if (ContextCompat.checkSelfPermission(this.adapter.context, this.adapter.permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            this.adapter.pendingView = view;
            // The row index is boxed into the tag, replacing any earlier tag; pendingView keeps
            // only the latest view.
            this.adapter.pendingView.setTag(Integer.valueOf(this.position));
            // The whole permissions array is requested, though only its first entry is checked
            // above.
            ActivityCompat.requestPermissions((Activity) this.adapter.context, this.adapter.permissions, this.adapter.permissionRequestCode);
            return;
        }
        ((TextView) view).setTextColor(this.adapter.context.getResources().getColor(R.color.black));
        this.adapter.showRoleDialog(view, this.adapter.animations.get(this.position).getId(), this.adapter.animations.get(this.position).getDescription(), this.adapter.animations.get(this.position).getAnimationSrc());
    }
}
