/*
 * Handles a click in one of two ways. If the player's sender field holds the class name of
 * EditFragment or NewPlayFragmentActivity, it finishes the player with result code 101 or 102. For
 * any other sender, or a null one, it opens a share popup filled from the player's fields.
 */
package com.lanvator.views;

import android.view.View;

import com.lanvator.view.SharePopupWindow;

class BackClickListener implements View.OnClickListener {
    final VideoPlayer player;

    BackClickListener(VideoPlayer player) {
        this.player = player;
    }

    public void onClick(View v) {
        if (player.sender != null
                && EditFragment.class.getName().equals(player.sender)) {
            player.setResult(101);
            player.finish();
        } else if (player.sender != null
                && NewPlayFragmentActivity.class.getName().equals(player.sender)) {
            player.setResult(102);
            player.finish();
        } else {
            SharePopupWindow pWin = new SharePopupWindow(player);
            pWin.setShareId(player.animSrc);
            pWin.setShareText(player.imagePath);
            pWin.setShareTitle(player.title);
            // Anchors the popup below the clicked view, shifted 80 pixels to the left.
            pWin.showAsDropDown(v, -80, 0);
        }
    }
}
