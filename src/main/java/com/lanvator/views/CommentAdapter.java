/*
 * Binds the fragment's comments list to list rows, reading the list on every call so that changes
 * show after notifyDataSetChanged. Each row view is inflated once, its TextViews are cached in a
 * CommentViewHolder stored as the view's tag, and recycled views are refilled from that holder.
 * The name line is built as HTML: the author's name, then a grey reply label and the replied-to
 * name when there is one. Clicking the name hands the comment to CommentUserClickListener. The
 * reply button carries its row position as its tag so that ReplyClickListener can look the comment
 * up.
 */
package com.lanvator.views;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvator.model.Comment;
import com.lanvator.view.R;

class CommentAdapter extends BaseAdapter {

    /**
     * Package-visible so that the listeners created here can reach the fragment's activity and its
     * comments list.
     */
    final VideoCommentFragment fragment;

    CommentAdapter(VideoCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public long getItemId(int position) {
        // Rows are read straight from fragment.comments in getView, so no real id is supplied.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // No item object is supplied either; callers index fragment.comments themselves.
        return null;
    }

    @Override
    public int getCount() {
        // The ListView adds its header view outside this adapter, so the positions passed to
        // getView start at the first comment.
        return fragment.comments.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoCommentFragment.CommentViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = fragment.new CommentViewHolder();
            LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
            // Inflated with a null parent, so the layout params on comment_item's root are not
            // applied.
            view = inflater.inflate(R.layout.comment_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.txt_who_reply_whom);
            holder.timeView = (TextView) view.findViewById(R.id.txt_datetime);
            holder.contentView = (TextView) view.findViewById(R.id.txt_comment);
            holder.replyView = view.findViewById(R.id.btn_reply);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (VideoCommentFragment.CommentViewHolder) view.getTag();
        }
        Comment comment = fragment.comments.get(position);
        String authorName = fragment.getString(R.string.sidebar_guest);
        String replyName = "";
        // A name counts as present when it is non-null, not the literal text "null" and not empty,
        // and the nickname wins over the email; e.g. nickname "" with email "a@b" shows "a@b", and
        // with neither the guest string stays.
        if ((comment.getAuthorNickName() != null && !comment.getAuthorNickName()
                .equals("null")) && !comment.getAuthorNickName().equals("")
                || (comment.getAuthorEmail() != null && !comment.getAuthorEmail().equals(
                "null")) && !comment.getAuthorEmail().equals("")) {
            if ((comment.getAuthorNickName() != null && !comment.getAuthorNickName()
                    .equals("null")) && !comment.getAuthorNickName().equals("")) {
                authorName = comment.getAuthorNickName();
            } else {
                authorName = comment.getAuthorEmail();
            }
        }

        if ((comment.getReplyNickName() != null && !comment.getReplyNickName()
                .equals("null")) && !comment.getReplyNickName().equals("")
                || (comment.getReplyEmail() != null && !comment.getReplyEmail().equals(
                "null")) && !comment.getReplyEmail().equals("")) {
            if ((comment.getReplyNickName() != null && !comment.getReplyNickName()
                    .equals("null")) && !comment.getReplyNickName().equals("")) {
                replyName += "&nbsp;<font color=\"#d4d4d4\">"
                        + fragment.getString(R.string.comment_reply)
                        + "</font>&nbsp;"
                        + comment.getReplyNickName();
            } else {
                replyName += "&nbsp;<font color=\"#d4d4d4\">"
                        + fragment.getString(R.string.comment_reply)
                        + "</font>&nbsp;"
                        + comment.getReplyEmail();
            }
            // The reply suffix is appended only when the comment has a reply target, so a
            // top-level comment shows just its author.
            authorName += replyName;
        }
        holder.nameView.setText(Html.fromHtml(authorName));
        holder.nameView.setOnClickListener(new CommentUserClickListener(this, comment));
        String timeStr = comment.getCreateTime();
        // Everything from the last dot on is dropped and each T becomes a space, e.g.
        // "12:30:05.123" becomes "12:30:05"; lastIndexOf is -1 without a dot, hence the contains
        // guard. getCreateTime must not be null here.
        int dotIndex = timeStr.lastIndexOf(".");
        if (timeStr.contains(".")) {
            timeStr = timeStr.substring(0, dotIndex);
        }

        timeStr = timeStr.replace("T", " ");
        holder.timeView.setText(timeStr);
        holder.contentView.setText(comment.getCommentContent());
        // The position is set again on every bind because a recycled view may now show a different
        // row.
        holder.replyView.setTag(position);
        holder.replyView.setOnClickListener(new ReplyClickListener(this));
        return view;
    }
}
