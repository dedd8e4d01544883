/*
 * A Handler bound to StartActivity whose handleMessage does nothing, so messages sent to it have
 * no effect.
 */
package com.lanvator.view;

import android.os.Handler;
import android.os.Message;

class StartHandler extends Handler {
	final StartActivity activity;
	
	StartHandler(StartActivity a){
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		
	}

}
