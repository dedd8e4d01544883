package com.lanvator.cartoon.adapter;

import android.view.View;

import com.lanvator.widgets.ToastHelper;

/**
 * Sends a give-five only when the cache has no "give" entry for this position. Otherwise it shows
 * a try-later toast.
 */
class VoteClickListener implements View.OnClickListener {
    final CartoonAdapter adapter;
    final int giveCounter;
    final int position;

    VoteClickListener(CartoonAdapter adapter, int position, int giveCounter) {
        this.adapter = adapter;
        this.position = position;
        this.giveCounter = giveCounter;
    }

    @Override
    public void onClick(View v) {
        String vote = this.adapter.cache.get("give" + this.position);
        if (vote == null || vote.isEmpty()) {
            this.adapter.animationList.giveFive(this.position);
            // counter tells the reply handler and the runnable which row to update.
            CartoonAdapter.counter = this.giveCounter;
            ToastHelper.showToast(this.adapter.context, "点赞成功！");
            return;
        }
        ToastHelper.showToast(this.adapter.context, "咱们稍后再战！");
    }
}
