/*
 * Collects feedback text and, when the left button is pressed, either warns about empty input in a
 * dialog or passes the trimmed text to NoticeTask. The task is built in onCreate around a
 * FeedbackHandler bound to this activity, so its replies come back through that handler. The
 * navigation bar always shows the feedback title and a visible submit button.
 */
package com.lanvator.views;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.lanvator.task.NoticeTask;
import com.lanvator.view.NavigateActivity;
import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

public class FeedbackActivity extends NavigateActivity {

	private NoticeTask sender;

	private EditText feedbackText;
	
	/**
	 * Created with the activity, so it exists before onCreate hands it to the sender.
	 */
	private Handler handler = new FeedbackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		sender = new NoticeTask(handler);

		setContentView(R.layout.activity_feedback);

		feedbackText = (EditText) findViewById(R.id.edittext1);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setNavigationTitle(String title) {
		super.setNavigationTitle(getString(R.string.settings_feedback));
	}

	@Override
	protected void setRightButtonVisible(boolean visible) {
		super.setRightButtonVisible(true);
	}

	@Override
	protected void setRightButtonText(String title) {
		super.setRightButtonText(getString(R.string.submit));
	}

	@Override
	protected void onLeftButtonClick(View view) {
		String content = feedbackText.getText().toString().trim();

		// The text is trimmed first, so whitespace-only input also counts as empty.
		if (content.equals("")) {
			StaticMessageDialog.show(this,
					getString(R.string.settings_feedback_empty));
		} else {
			sender.sendFeedback(content);
		}
		
		// The base handler runs in both branches, after the dialog or the send.
		super.onLeftButtonClick(view);
	}
}
