/*
 * Reply button handler that reads the row position from the button's tag, records that comment's
 * uid and index as the reply target, and shows the input area.
 */
package com.lanvator.views;

import android.view.View;

import com.lanvator.model.Comment;

class ReplyClickListener implements View.OnClickListener {
        	
        	private final CommentAdapter adapter;
        	
        	ReplyClickListener(CommentAdapter adapter) {
        		this.adapter = adapter;
        	}
        	
        	@Override
			public void onClick(View v) {
				// The tag is the Integer set by CommentAdapter, and parsing its text gives the
				// same value back; the index must still be valid in comments, or get throws.
				int position = Integer.valueOf(v.getTag().toString());
				Comment comment = adapter.fragment.comments.get(position);
				adapter.fragment.replyUid = comment.getUid();
				adapter.fragment.replyIndex = position;
				adapter.fragment.showInput();
			}
}
