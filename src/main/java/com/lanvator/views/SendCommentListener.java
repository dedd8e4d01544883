/*
 * Hides the keyboard and sends the edit box text for the fragment's video, with the current
 * replyUid as the target; blank or whitespace-only text is not sent.
 */
package com.lanvator.views;

import android.view.View;

import com.lanvator.imaging.KeyboardUtil;
import com.lanvator.imaging.UserSession;

class SendCommentListener implements View.OnClickListener {
	
	private final VideoCommentFragment fragment;
	
	SendCommentListener(VideoCommentFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
			KeyboardUtil.hideKeyboard(fragment.getActivity(), fragment.commentEdit);
			String comment = fragment.commentEdit.getText().toString();
			if (comment != null && !"".equals(comment.trim())) {
				// Ids are sent as strings, and a replyUid of 0 means no reply target; accountTask
				// is created in onResume, so this relies on that having run.
				fragment.accountTask.sendComment(UserSession.userSecret, String.valueOf(fragment.videoId), String.valueOf(fragment.replyUid),
						comment);
			}
	}
}
