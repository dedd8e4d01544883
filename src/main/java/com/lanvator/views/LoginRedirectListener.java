package com.lanvator.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

class LoginRedirectListener implements StaticMessageDialog.OnButtonClickListener {

    final ThumbnailGridFragment fragment;

    LoginRedirectListener(ThumbnailGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(AlertDialog dlg, View v) {
        // The dialog is dismissed first, then an intent for LoginActivity goes to fragment.startActivity and
        // the push-left transition is applied.
        dlg.dismiss();
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivity(intent);
        //  切换动画效果
        fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
