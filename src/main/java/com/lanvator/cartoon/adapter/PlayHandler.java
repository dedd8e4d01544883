/*
 * Receives messages from PlayListAdapter's TaskRunner. On code 200 it raises the give count of the
 * clickedPosition row by one, in both the model and the row map. It then posts a GiveCountUpdater
 * to redraw that row.
 */
package com.lanvator.cartoon.adapter;

import android.os.Handler;
import android.os.Message;

class PlayHandler extends Handler {
	final PlayListAdapter owner;

	PlayHandler(PlayListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200: {
			int giveCount = owner.playItems.get(PlayListAdapter.clickedPosition)
					.getGiveFiveNum();
			giveCount = giveCount + 1;
			owner.playItems.get(PlayListAdapter.clickedPosition).setGiveFiveNum(
					giveCount);
			owner.items.get(PlayListAdapter.clickedPosition).put("play_item_txt_giveFiveNum",
					giveCount);
			owner.handler.post(new GiveCountUpdater(this, giveCount));
			break;
		}
		}
		super.handleMessage(msg);
	}
}
