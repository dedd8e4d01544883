/*
 * Polling task for the service: it fetches notifications, shows them when the code is 200, and
 * reschedules itself after pollInterval.
 */
package com.lanvator.views;

import com.bluemor.reddotface.view.MessageNotifier;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;

class PeriodicUpdateRunnable implements Runnable {

	final LanvatorService service;

	PeriodicUpdateRunnable(LanvatorService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			ApiResponse response = CartoonApi.getNotification();

			if (response.getCode() == 200) {
				MessageNotifier.showNotification(service, response.getEntities());
			}
		} catch (Exception e) {

		}
		// Also reached after any Exception, so polling continues after a failed request.
		service.handler.postDelayed(this, service.pollInterval);
	}
}
