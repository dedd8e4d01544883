/*
 * Dialog button handler for ThumbnailGridFragment that closes the dialog and opens
 * RegisterActivity with a push-left transition.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

class RegisterDialogListener implements StaticMessageDialog.OnButtonClickListener {
    final ThumbnailGridFragment activityHost;

    RegisterDialogListener(final ThumbnailGridFragment activity) {
        this.activityHost = activity;
    }

    @Override
    public void onButtonClick(final AlertDialog dialog, final View view) {
        dialog.dismiss();
        final Intent intent = new Intent(activityHost.getActivity(), RegisterActivity.class);
        activityHost.startActivity(intent);
        // overridePendingTransition has to come right after startActivity to apply to that launch.
        activityHost.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
