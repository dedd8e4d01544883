package com.lanvator.cartoon.adapter;

import android.view.View;

import com.lanvator.widgets.ToastHelper;

/**
 * Sends a give-five only when the cache has no "give" entry for this animation. Otherwise it shows
 * a try-later toast.
 */
class VoteClickListener implements View.OnClickListener {
    final CartoonAdapter adapter;
    final int row;
    final int animationId;

    VoteClickListener(CartoonAdapter adapter, int animationId, int row) {
        this.adapter = adapter;
        this.animationId = animationId;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        String vote = this.adapter.cache.get("give" + this.animationId);
        if (vote == null || vote.isEmpty()) {
            this.adapter.animationList.giveFive(this.animationId);
            // counter tells the reply handler and the runnable which row to update.
            CartoonAdapter.counter = this.row;
            ToastHelper.showToast(this.adapter.context, "点赞成功！");
            return;
        }
        ToastHelper.showToast(this.adapter.context, "咱们稍后再战！");
    }
}
