/*
 * Opens OtherPlayActivity for one comment's author. It passes the comment's uid and a display name
 * chosen as in the adapter: nickname, else email, else the guest string. It then finishes the
 * current activity with a left-slide transition.
 */
package com.lanvator.views;

import android.content.Intent;
import android.view.View;

import com.lanvator.model.Comment;
import com.lanvator.view.R;

class CommentUserClickListener implements View.OnClickListener {

    private final CommentAdapter adapter;
    private final Comment comment;

    CommentUserClickListener(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(),
                OtherPlayActivity.class);
        String authorName = adapter.fragment.getString(R.string.sidebar_guest);
        // Present means non-null, not the text "null", and non-empty; e.g. nickname "null" with an
        // empty email keeps the guest string.
        if ((comment.getAuthorNickName() != null && !comment.getAuthorNickName()
                .equals("null"))
                && !comment.getAuthorNickName().equals("")
                || (comment.getAuthorEmail() != null && !comment.getAuthorEmail()
                .equals("null")) && !comment.getAuthorEmail().equals("")) {
            if ((comment.getAuthorNickName() != null && !comment
                    .getAuthorNickName().equals("null"))
                    && !comment.getAuthorNickName().equals("")) {
                authorName = comment.getAuthorNickName();
            } else {
                authorName = comment.getAuthorEmail();
            }
        }
        // The "Uid" extra is the comment's own getUid(), the same value that ReplyClickListener
        // stores as replyUid.
        intent.putExtra("Uid", comment.getUid());
        intent.putExtra("Othername", authorName);
        adapter.fragment.startActivity(intent);
        // finish() follows startActivity, so going back from the new screen does not return here;
        // overridePendingTransition must come after both calls to apply to this switch.
        adapter.fragment.getActivity().finish();
        adapter.fragment.getActivity().overridePendingTransition(
                R.anim.push_left_in, R.anim.push_left_out);
    }
}
