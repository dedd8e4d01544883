/*
 * Receives results from the adapter's TaskRunner. On code 200 it adds one to the like count of the
 * cartoon at the static currentPosition, in both the model list and the row data map. It then
 * posts a GiveFiveAnimation, which updates that row's views.
 */
package com.lanvator.cartoon.adapter;

import android.os.Handler;
import android.os.Message;

class GiveFiveHandler extends Handler {

        final PlayListAdapter2 adapter;
		GiveFiveHandler( PlayListAdapter2 adapter) {
			this.adapter = adapter;
		}
		
		
		@Override
        public void handleMessage(Message msg) {

            // Only what 200 is handled; every other code just reaches the base handler.
            switch (msg.what) {
                

                case 200:
                	int giveFiveNum = adapter.cartoons.get(PlayListAdapter2.currentPosition).getGiveFiveNum()+1;
                	
                	adapter.cartoons.get(PlayListAdapter2.currentPosition).setGiveFiveNum(giveFiveNum);
                	adapter.items.get(PlayListAdapter2.currentPosition).put("play_item_txt_giveFiveNum", giveFiveNum);
                	
                	// View work is posted through mainHandler so that it runs on the thread that
                	// created the adapter.
                	adapter.mainHandler.post(new GiveFiveAnimation(this,giveFiveNum));
                    
                    break;
            }

            super.handleMessage(msg);
        }

	

}
