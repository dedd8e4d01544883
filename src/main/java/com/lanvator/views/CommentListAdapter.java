/*
 * Fills each comment row through a view holder kept in the row's tag. The name line is HTML, with
 * the replied-to user after a grey reply word; the time is cut and reformatted; and the reply
 * button selects the row's comment for the activity's input.
 */
package com.lanvator.views;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvator.model.Comment;
import com.lanvator.view.R;

/**
 * Shows activity.comments of PlayerWithCommentActivity, reading the field on every call.
 */
class CommentListAdapter extends BaseAdapter {

	final PlayerWithCommentActivity activity;

	CommentListAdapter(PlayerWithCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.comments.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayerWithCommentActivity.CommentHolder holder;
		View view = convertView;
		// Only new rows are inflated and have their views looked up; recycled rows reuse the
		// holder stored in their tag.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.comment_item, null);
			holder = activity.new CommentHolder();
			holder.nameText = (TextView) view.findViewById(R.id.txt_who_reply_whom);
			holder.timeText = (TextView) view.findViewById(R.id.txt_datetime);
			holder.contentText = (TextView) view.findViewById(R.id.txt_comment);
			holder.rootView = view.findViewById(R.id.btn_reply);
			view.setTag(holder);
		} else {
			holder = (PlayerWithCommentActivity.CommentHolder) view.getTag();
		}
		Comment comment = activity.comments.get(position);
		String name = named(comment.getAuthorNickName(), comment.getAuthorEmail(), activity.getString(R.string.sidebar_guest));
		// There is no fallback here, so the reply part is left out when the replied-to user has
		// neither a nickname nor an email.
		String replied = named(comment.getReplyNickName(), comment.getReplyEmail(), null);
		if (replied != null) {
			name += "&nbsp;<font color=\"#d4d4d4\">" + activity.getString(R.string.comment_reply)
					+ "</font>&nbsp;" + replied;
		}
		holder.nameText.setText(Html.fromHtml(name));
		String time = comment.getCreateTime();
		// Drops everything from the last dot, such as fractional seconds: 12:30:05.250 becomes
		// 12:30:05.
		if (time.contains(".")) {
			time = time.substring(0, time.lastIndexOf("."));
		}
		holder.timeText.setText(time.replace("T", " "));
		holder.contentText.setText(comment.getCommentContent());
		// Tapping "reply" selects this comment as the reply target and opens the input.
		holder.rootView.setTag(position);
		holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position comes from the tag, which is set on every bind, so a recycled row
				// always selects the comment it now shows.
				activity.selectedIndex = (Integer) v.getTag();
				activity.showInput();
			}
		});
		return view;
	}

	private static String named(String nickName, String email, String fallback) {
		// The text "null" counts as missing, just like null and empty; the nickname wins over the
		// email.
		if (nickName != null && !"".equals(nickName) && !"null".equals(nickName)) {
			return nickName;
		}
		if (email != null && !"".equals(email) && !"null".equals(email)) {
			return email;
		}
		return fallback;
	}
}
