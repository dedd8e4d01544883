/*
 * Switches to NewPlayFragmentActivity, handing it the fragment's animationModel under the
 * "animationModel" extra. It then finishes the current activity, so this screen is not returned to
 * on back, and plays a left-slide transition.
 */
package com.lanvator.views;

import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;

class OpenEditorListener implements View.OnClickListener {

    private final VideoCommentFragment fragment;

    OpenEditorListener(VideoCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), NewPlayFragmentActivity.class);
        intent.putExtra("animationModel", fragment.animationModel);
        fragment.startActivity(intent);
        fragment.getActivity().finish();
        fragment.getActivity().overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }
}
