/*
 * Dialog button listener that closes the dialog, then opens the login screen from the fragment's
 * activity.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

class LoginDialogListener2 implements
        StaticMessageDialog.OnButtonClickListener {
    final SelectionListFragment2 fragment;

    LoginDialogListener2(SelectionListFragment2 fragment) {
        this.fragment = fragment;
    }

    public void onButtonClick(AlertDialog dialog, View button) {
        dialog.dismiss();
        Intent loginIntent = new Intent(fragment.getActivity(),
                LoginActivity.class);
        fragment.startActivity(loginIntent);
        // Called right after startActivity so that the push-left enter and exit animations apply
        // to this launch.
        fragment.getActivity().overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }
}
