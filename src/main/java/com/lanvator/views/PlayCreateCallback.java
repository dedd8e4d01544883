package com.lanvator.views;

import com.lanvator.model.AnimationInfo;
import com.lanvator.view.R;
import com.lanvator.widgets.LoadingDialog;
import com.lanvator.widgets.StaticMessageDialog;

/**
 * Receives the animation that AnimationManager.startServerLoad made from the spoken or written
 * text, on the task's thread: (0, AnimationInfo) opens it in the editor, anything else reports a
 * network failure. Both run on the UI thread.
 */
class PlayCreateCallback implements com.lanvator.listener.VarargsCallback {
	final LanvatorFragmentActivity activity;

	PlayCreateCallback(LanvatorFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatch(final Object... args) {
		activity.mHandler.post(new Runnable() {
			@Override
			public void run() {
				LoadingDialog.dismiss();
				if (args.length > 1 && Integer.parseInt(args[0].toString()) == 0) {
					activity.startNewPlay("new", (AnimationInfo) args[1]);
				} else {
					StaticMessageDialog.show(activity,
							activity.getString(R.string.common_network_exception));
				}
			}
		});
	}
}
