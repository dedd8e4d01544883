package com.lanvator.views;

import android.content.Intent;
import android.view.View;

import com.bluemor.reddotface.helper.ConfirmHelper;

class PreviewConfirmListener implements View.OnClickListener {

    private final PreviewPlayer player;

    PreviewConfirmListener(PreviewPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View arg0) {

        // The result depends on who opened the preview. EditFragment gets 0x65 with the
        // continue flag, NewPlayFragmentActivity gets 0x66, and any other sender goes through
        // ConfirmHelper.
        if (player.sender != null
                && EditFragment.class.getName()
                .equals(player.sender)) {
            Intent intent = new Intent();
            intent.putExtra("continue", player.continuePlay);
            player.setResult(0x65, intent);
            player.closePlayer();
        } else if (player.sender != null
                && NewPlayFragmentActivity.class.getName()
                .equals(player.sender)) {
            player.setResult(0x66);
            player.closePlayer();
        } else {
            ConfirmHelper.confirm(player.title, player.imagePath, player.animSrc, player);
        }
    }
}
