/*
 * Clears the reply target (uid 0, index -1) so that the next comment is top-level, then shows the
 * input area.
 */
package com.lanvator.views;

import android.view.View;

class ReplyResetListener implements View.OnClickListener {

	private final VideoCommentFragment fragment;

	ReplyResetListener(VideoCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.replyUid = 0;
		fragment.replyIndex = -1;
		fragment.showInput();
	}
}
