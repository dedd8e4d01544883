/*
 * Saves the current animation locally and moves to NewPlayFragmentActivity. If no animation exists
 * yet, it shows a not-made message. If the insert returns -1, it shows a save-failed message and
 * stays on this screen.
 */
package com.lanvator.views;

import android.content.Intent;
import android.view.View;

import com.lanvator.database.AnimationDao;
import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

class OpenPlayerClickListener implements View.OnClickListener {
    final OneKeyMakeActivity activity;

    OpenPlayerClickListener(OneKeyMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.animation == null) {
            StaticMessageDialog.show(activity, activity.getString(R.string.onekey_have_not_make_animation));
            return;
        }
        long aniId = AnimationDao.insertAnimation(activity.animation);
        if (aniId != -1) {
            Intent intent = new Intent();
            intent.setClass(activity, NewPlayFragmentActivity.class);
            intent.putExtra("animationModel", activity.animation.toString());
            activity.startActivity(intent);
            // Finishing here takes this screen off the back stack. overridePendingTransition,
            // called after finish, applies the push-left slide to this switch.
            activity.finish();
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            StaticMessageDialog.show(activity, activity.getString(R.string.play_save_on_local_failed));
        }
    }
}
