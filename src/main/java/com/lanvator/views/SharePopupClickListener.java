/*
 * Shares the current animation. If none has been made, it shows a not-made message. Otherwise it
 * copies the source, key image and name into the activity's animSrc, imagePath and title, then
 * opens a share popup.
 */
package com.lanvator.views;

import android.view.View;

import com.lanvator.view.R;
import com.lanvator.view.SharePopupWindow;
import com.lanvator.widgets.StaticMessageDialog;

class SharePopupClickListener implements View.OnClickListener {
    final OneKeyMakeActivity activity;

    SharePopupClickListener(OneKeyMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.animation == null) {
            StaticMessageDialog.show(activity, activity.getString(R.string.onekey_have_not_make_animation));
            return;
        }
        activity.animSrc = activity.animation.getAnimationSrc();
        activity.imagePath = activity.animation.getKeyImage();
        activity.title = activity.animation.getName();
        SharePopupWindow popupWindow = new SharePopupWindow(activity);
        popupWindow.setShareId(activity.animSrc);
        popupWindow.setShareText(activity.imagePath);
        popupWindow.setShareTitle(activity.title);
        // The -80 pixel x offset moves the popup left of the view's edge, as on the player screen.
        popupWindow.showAsDropDown(v, -80, 0);
    }
}
