/*
 * Applies comment results to PlayerWithCommentActivity's shared fields on the handler's thread.
 * Case 1 takes the loaded list from commentRequester, case 2 inserts the user's just-posted
 * comment locally without reloading, and case 0 hides the input. Cases 1 and 2 both end by
 * redrawing the list and the header count.
 */
package com.lanvator.views;

import android.os.Message;

import com.lanvator.handler.MessageHandler;
import com.lanvator.imaging.DateUtil;
import com.lanvator.imaging.UserSession;
import com.lanvator.model.Comment;
import com.lanvator.view.R;

/**
 * Handles the comment results of PlayerWithCommentActivity: 1 means the list loaded, 2 means a
 * comment was posted, 0 clears the input.
 */
class PlayerCommentHandler extends MessageHandler {

	private final PlayerWithCommentActivity activity;

	PlayerCommentHandler(PlayerWithCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.commentRequester != null) {
				activity.comments = activity.commentRequester.getResults();
			}
			activity.commentAdapter.notifyDataSetChanged();
			updateCommentCount();
			break;
		case 2:
			// The posted comment is shown locally, after the comment it replies to.
			Comment replyTo = activity.selectedIndex == -1 ? new Comment()
					: activity.comments.get(activity.selectedIndex);
			Comment comment = new Comment();
			comment.setReUid(replyTo.getUid());
			comment.setCommentContent(activity.commentInput.getText().toString());
			comment.setReplyEmail(replyTo.getAuthorEmail());
			comment.setReplyNickName(replyTo.getAuthorNickName());
			comment.setAuthorEmail(UserSession.email);
			comment.setAuthorNickName(UserSession.nickname);
			comment.setCreateTime(DateUtil.formatDate("yyyy-MM-dd HH:mm:ss"));
			// selectedIndex is -1 for a comment that replies to nothing, so it goes in at 0 and
			// its reply fields come from an empty Comment; a reply to comment 3 goes in at 4,
			// right after it.
			activity.addComment(activity.selectedIndex + 1, comment);
			activity.commentAdapter.notifyDataSetChanged();
			updateCommentCount();
			break;
		case 0:
			activity.hideInput();
			break;
		default:
			break;
		}
	}

	private void updateCommentCount() {
		// Skipped when the header is missing or no list has loaded yet; otherwise, with 5
		// comments, the header reads the left string, then 5, then the right string.
		if (activity.headerText != null && activity.comments != null) {
			activity.headerText.setText(activity.getString(R.string.comment_count_left)
					+ activity.comments.size() + activity.getString(R.string.comment_count_right));
		}
	}
}
