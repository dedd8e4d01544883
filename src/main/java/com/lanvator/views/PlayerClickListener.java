/*
 * Forwards each click, together with its source view, to the player's handleClick method.
 */
package com.lanvator.views;

import android.view.View;

class PlayerClickListener implements View.OnClickListener {
    final VideoPlayer player;

    PlayerClickListener(VideoPlayer player) {
        this.player = player;
    }

    public void onClick(View v) {
        player.handleClick(v);
    }
}
