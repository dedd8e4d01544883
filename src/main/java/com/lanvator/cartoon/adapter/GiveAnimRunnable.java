/*
 * Runs on the adapter's UI handler after PlayScoreHandler counts a give: it pulses the row's count
 * text, swaps its image background, caches the count and refreshes the list.
 */
package com.lanvator.cartoon.adapter;

import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.lanvator.view.R;

/**
 * Shows the new give count on the row at counter and marks that item as given.
 */
class GiveAnimRunnable implements Runnable {
    final PlayScoreHandler handler;
    final int score;

    GiveAnimRunnable(PlayScoreHandler handler, int score) {
        this.handler = handler;
        this.score = score;
    }

    @Override
    public void run() {
        // Grows from 80% to 110% on both axes over 500 ms, pivoting on the view's top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.1f, 0.8f, 1.1f);
        scaleAnimation.setDuration(500);
        // Row views are keyed by the static counter as text, e.g. row 3 is "3".
        TextView pngNumView = this.handler.adapter.giveFiveTextViews.get("" + ShortPlayAdapter.counter);
        pngNumView.startAnimation(scaleAnimation);
        pngNumView.setText(this.score + "");
        this.handler.adapter.imageViews.get("" + ShortPlayAdapter.counter).setBackgroundResource(R.drawable.give_find_down);
        int nId = this.handler.adapter.animations.get(ShortPlayAdapter.counter).getId();
        this.handler.adapter.cache.put("give" + nId, this.score + "");
        this.handler.adapter.notifyDataSetChanged();
    }
}
