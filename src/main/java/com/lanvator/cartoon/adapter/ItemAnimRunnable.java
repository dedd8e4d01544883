/*
 * Posted by ItemScoreHandler to show a counted give on a CartoonAdapter row, looking up the row's
 * views by integer index rather than string key.
 */
package com.lanvator.cartoon.adapter;

import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.lanvator.view.R;

class ItemAnimRunnable implements Runnable {
    final ItemScoreHandler handler;
    final int score;

    ItemAnimRunnable(ItemScoreHandler handler, int score) {
        this.handler = handler;
        this.score = score;
    }

    @Override
    public void run() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.1f, 0.8f, 1.1f);
        scaleAnimation.setDuration(500);
        TextView pngNumView = this.handler.adapter.giveNumViews.get(CartoonAdapter.counter);
        pngNumView.startAnimation(scaleAnimation);
        pngNumView.setText(this.score + "");
        this.handler.adapter.giveImageViews.get(CartoonAdapter.counter).setBackgroundResource(R.drawable.give_find_down);
        int nId = this.handler.adapter.items.get(CartoonAdapter.counter).getId();
        // Caches the count under "give" plus the animation id, e.g. "give42", passing 60 as a
        // third argument to the cache.
        this.handler.adapter.cache.put("give" + nId, this.score + "", 60);
        this.handler.adapter.notifyDataSetChanged();
    }
}
