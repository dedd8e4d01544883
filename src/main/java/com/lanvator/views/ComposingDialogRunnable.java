/*
 * Runnable that shows a loading dialog with the composing text on the activity, with a back-key
 * callback that cancels the service.
 */
package com.lanvator.views;

import com.lanvator.view.R;
import com.lanvator.widgets.LoadingDialog;

class ComposingDialogRunnable implements Runnable {

	final OneKeyMakeActivity activity;

	ComposingDialogRunnable(OneKeyMakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LoadingDialog.show(activity,
				activity.getString(R.string.play_shot_composing),
				new ComposingDialogCallback(this));
	}
}
