/*
 * Handles the man choice of a dialog: the supplied intent gets its extras, the dialog closes, and
 * the fragment starts the intent for a result before the host activity swaps in the push-left
 * animations.
 */
package com.lanvator.views;

import android.content.Intent;
import android.view.View;

import com.lanvator.cartoon.dialog.LoginDialog;
import com.lanvator.view.R;

class EditorManRoleClickListener implements View.OnClickListener {

    final EditFragment fragment;

    /**
     * Changed in place on each click, so anything holding the same Intent object sees these
     * extras.
     */
    final Intent intent;

    final LoginDialog dialog;

    EditorManRoleClickListener(EditFragment fragment, Intent intent, LoginDialog dialog) {
        this.fragment = fragment;
        this.intent = intent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Differs from EditorWomanRoleClickListener only in sender "1". Extras overwrite earlier values
        // before the intent and 100 go to fragment.startActivityForResult.
        intent.putExtra("sender", "1");
        intent.putExtra("RId", "0");
        dialog.dismiss();
        fragment.startActivityForResult(intent, 100);
        //切换动画效果
        fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
