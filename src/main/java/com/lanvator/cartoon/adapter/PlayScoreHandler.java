package com.lanvator.cartoon.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the reply to a give-five request on the looper of the thread that creates it.
 */
class PlayScoreHandler extends Handler {
    final ShortPlayAdapter adapter;

    PlayScoreHandler(ShortPlayAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // On code 200, the item at the static counter gets one more give, e.g. 4
            // becomes 5, in both the model and the row data map. counter must still point
            // at the requested item.
            case 200:
                int giveFiveNum = this.adapter.animations.get(ShortPlayAdapter.counter).getGiveFiveNum() + 1;
                this.adapter.animations.get(ShortPlayAdapter.counter).setGiveFiveNum(giveFiveNum);
                this.adapter.data.get(ShortPlayAdapter.counter).put("play_item_txt_giveFiveNum", Integer.valueOf(giveFiveNum));
                this.adapter.handler.post(new GiveAnimRunnable(this, giveFiveNum));
                break;
        }
        super.handleMessage(msg);
    }
}
