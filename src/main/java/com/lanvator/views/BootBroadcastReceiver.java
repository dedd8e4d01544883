/*
 * Starts LanvatorService on every broadcast it receives, without checking the intent's action.
 */
package com.lanvator.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, LanvatorService.class));
	}
}
