package com.lanvator.views;

import android.view.View;

import com.lanvator.imaging.KeyboardUtil;
import com.lanvator.imaging.UserSession;

/**
 * Sends the typed comment of PlayerWithCommentActivity, as a reply when a comment is selected.
 */
class CommentSendClickListener implements View.OnClickListener {

	private final PlayerWithCommentActivity activity;

	CommentSendClickListener(PlayerWithCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		KeyboardUtil.hideKeyboard(activity, activity.commentInput);
		String comment = activity.commentInput.getText().toString();
		// Blank or whitespace-only text is not sent, as in SendCommentListener.
		if (comment != null && !"".equals(comment.trim())) {
			int reUid = activity.selectedIndex == -1 ? 0 : activity.comments.get(activity.selectedIndex).getUid();
			activity.commentRequester.sendComment(UserSession.userSecret, String.valueOf(activity.animationId),
					String.valueOf(reUid), comment);
		}
	}
}
