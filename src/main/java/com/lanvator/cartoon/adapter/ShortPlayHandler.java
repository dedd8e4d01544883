/*
 * Handler that opens the viewer for the Animation2 carried by any message whose what is 200. It
 * then passes every message on to the standard Handler dispatch.
 */
package com.lanvator.cartoon.adapter;

import android.os.Handler;
import android.os.Message;

import com.lanvator.cartoon.model.Animation2;

class ShortPlayHandler extends Handler {

	final ShortPlayAdapter adapter;

	ShortPlayHandler(ShortPlayAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 200:
			Animation2 animation2 = (Animation2) msg.obj;
			adapter.openViewer(animation2);
			break;

		default:
			break;
		}
		super.dispatchMessage(msg);
	}
}
