/*
 * Handles the reply to a give for CartoonAdapter rows: code 200 adds one to the count of the row
 * in CartoonAdapter.counter, e.g. 4 becomes 5, then posts ItemAnimRunnable.
 */
package com.lanvator.cartoon.adapter;

import android.os.Handler;
import android.os.Message;

class ItemScoreHandler extends Handler {
    final CartoonAdapter adapter;

    ItemScoreHandler(CartoonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Other codes change nothing; counter must still name the requested row.
            case 200:
                int giveFiveNum = this.adapter.items.get(CartoonAdapter.counter).getGiveFiveNum() + 1;
                this.adapter.items.get(CartoonAdapter.counter).setGiveFiveNum(giveFiveNum);
                this.adapter.data.get(CartoonAdapter.counter).put("play_item_txt_giveFiveNum", Integer.valueOf(giveFiveNum));
                this.adapter.handler.post(new ItemAnimRunnable(this, giveFiveNum));
                break;
        }
        super.handleMessage(msg);
    }
}
