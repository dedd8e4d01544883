/*
 * Handles an API reply: when the first argument is an ApiResponse with code 200, it asks the
 * ShotTask to request the animation at the stored position.
 */
package com.lanvator.views;

import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.listener.VarargsCallback;

class ResponseCodeCallback implements VarargsCallback {
	
	final MultiMediaActivity.ShotTask task;
	final int position;

	ResponseCodeCallback(MultiMediaActivity.ShotTask task, int position) {
		this.task = task;
		this.position = position;
	}

	@Override
	public void dispatch(Object... par) {
		if (par != null && par.length > 0) {
			ApiResponse arg = (ApiResponse) par[0];
			if (arg.getCode() == 200) {
				task.requestAnimation(position);
			}
		}
	}
}
