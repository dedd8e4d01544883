/*
 * Turns feedback result messages into dialogs on the activity. A what of 200 shows the success
 * text with a FeedbackDialogListener that leads back, 201 shows the failure text with no button
 * handler, and any other code shows nothing before the message reaches the base handler.
 */
package com.lanvator.views;

import android.os.Handler;
import android.os.Message;

import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

class FeedbackHandler extends Handler {

	final FeedbackActivity activity;

	FeedbackHandler(FeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			StaticMessageDialog.show(activity, activity.getString(R.string.settings_feedback_successfully),
					new FeedbackDialogListener(FeedbackHandler.this));
			break;
		case 201:
			StaticMessageDialog.show(activity, activity.getString(R.string.settings_feedback_failed));
			break;
		}
		super.handleMessage(msg);
	}
}
