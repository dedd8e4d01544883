/*
 * Reacts to messages posted to the fragment's handler, which is also handed to its AccountTask.
 * Message 1 replaces the comments list with the task's results. Message 2 inserts the user's
 * just-sent text locally without refetching. Message 0 clears and hides the input area. After any
 * change to the list, the adapter and the header's comment count are refreshed.
 */
package com.lanvator.views;

import android.os.Message;

import com.lanvator.handler.MessageHandler;
import com.lanvator.model.Comment;
import com.lanvator.imaging.DateUtil;
import com.lanvator.imaging.UserSession;
import com.lanvator.view.R;

class CommentHandler extends MessageHandler {
  	
  	private final VideoCommentFragment fragment;
  	
  	CommentHandler(VideoCommentFragment fragment) {
  		this.fragment = fragment;
  	}
  	
  	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 获取评论列表
			if (fragment.accountTask != null) {
				// This assigns a new list reference; the adapter reads fragment.comments on every
				// call, so it picks the list up without being rebuilt.
				fragment.comments = fragment.accountTask.getResults();
			}
			if (fragment.adapter != null) {
				fragment.adapter.notifyDataSetChanged();
			}
			updateCommentCount();
			break;
		case 2:
			// comment posted, show it locally
			Comment replyTo;
			// A replyIndex of -1 means a top-level comment, so a blank Comment supplies the reply
			// fields with whatever defaults it has.
			if (fragment.replyIndex == -1) {
				replyTo = new Comment();
			} else {
				replyTo = fragment.comments.get(fragment.replyIndex);
			}
			Comment comment = new Comment();
			comment.setReUid(replyTo.getUid());
			// The content is read from the edit box when this message is handled, so it must be
			// handled before message 0 clears that box.
			comment.setCommentContent(fragment.commentEdit.getText().toString());
			comment.setReplyEmail(replyTo.getAuthorEmail());
			comment.setReplyNickName(replyTo.getAuthorNickName());
			comment.setAuthorEmail(UserSession.email);
			comment.setAuthorNickName(UserSession.nickname);
			comment.setCreateTime(DateUtil.formatDate("yyyy-MM-dd HH:mm:ss"));
			// The comment goes right after the replied-to comment, or at index 0 for a top-level
			// one (-1 + 1 = 0).
			fragment.insertComment(fragment.replyIndex + 1, comment);
			fragment.adapter.notifyDataSetChanged();
			updateCommentCount();
			break;
		case 0:
			fragment.resetInput();
			break;

		default:
			break;
		}
	}
  	
  	/**
  	 * The text is the left string, then the size, then the right string, e.g. left + "5" + right
  	 * for five comments; it is skipped until the header view exists.
  	 */
  	private void updateCommentCount() {
  		if (fragment.commentCount != null && fragment.comments != null) {
  			fragment.commentCount.setText(
  					fragment.getString(R.string.comment_count_left)
  					+ fragment.comments.size()
  					+ fragment.getString(R.string.comment_count_right));
  		}
  	}
}
