/*
 * Click listener that closes the preview through the player's closePlayer method.
 */
package com.lanvator.views;

import android.view.View;

class PreviewCloseListener implements View.OnClickListener {

    private final PreviewPlayer player;

    PreviewCloseListener(PreviewPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View arg0) {
        player.closePlayer();
    }
}
