/*
 * Opens a share popup below the clicked view. It uses the player's animSrc as the share id,
 * imagePath as the share text and title as the share title.
 */
package com.lanvator.views;

import android.view.View;

import com.lanvator.view.SharePopupWindow;

class PlayerSharePopupClickListener implements View.OnClickListener {
    final OneKeyMakePlayer activity;

    PlayerSharePopupClickListener(OneKeyMakePlayer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharePopupWindow popupWindow = new SharePopupWindow(activity);
        popupWindow.setShareId(activity.animSrc);
        popupWindow.setShareText(activity.imagePath);
        popupWindow.setShareTitle(activity.title);
        // The x offset of -80 pixels shifts the popup left of the view's left edge.
        popupWindow.showAsDropDown(v, -80, 0);
    }
}
