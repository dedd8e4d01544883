/*
 * Binds the activity's plays list to play-list rows, reusing row views through a ViewHolder kept
 * as each view's tag. Every tappable child carries its row position as a tag and sends its clicks
 * to the activity, which can read that tag to find the row. A long press shows the row's delete
 * button and makes a tap on the row hide it again. Rows whose position is in the play manager's
 * delete indexes are bound with the delete button already shown.
 */
package com.lanvator.views;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvator.imaging.DurationFormatter;
import com.lanvator.model.AnimationInfo;
import com.lanvator.view.R;

class PlayListAdapter extends BaseAdapter {

	final MyPlayActivity activity;

	PlayListAdapter(MyPlayActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		MyPlayActivity.ViewHolder holder;
		// Only a fresh inflation looks up the child views; a recycled view gets its holder back
		// from the tag set below.
		if (convertView == null) {
			view = activity.getLayoutInflater().inflate(R.layout.my_play_list_item, null);
			holder = activity.new ViewHolder();

			// ThumbnailPreview
			holder.thumbnail = (ImageView) view.findViewById(R.id.play_item_img_preview);
			holder.playIcon = view.findViewById(R.id.play_item_img_play_icon);
			// TitleText
			holder.titleText = (TextView) view.findViewById(R.id.play_item_txt_title);
			holder.timeText = (TextView) view.findViewById(R.id.play_item_txt_time);

			// MyPlayListItemFive
			holder.linFive = view.findViewById(R.id.play_item_lin_five);
			// linFive is made invisible only when the row is inflated; rebinding leaves its
			// visibility as it is.
			holder.linFive.setVisibility(View.INVISIBLE);

			// ShareLayout
			holder.shareLayout = view.findViewById(R.id.play_item_lin_share);
			// ModifyLayout
			holder.modifyLayout = view.findViewById(R.id.play_item_lin_modify);
			// DeleteButton
			holder.deleteButton = view.findViewById(R.id.btn_delete);

			// ItemView
			holder.itemView = view.findViewById(R.id.item);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MyPlayActivity.ViewHolder) view.getTag();
		}

		// 填充条目数据
		AnimationInfo item = activity.plays.get(position);
		// Preview
		if (item.getPreview() != null) {
			holder.thumbnail.setImageBitmap(item.getPreview());
		} else {
			holder.thumbnail.setImageResource(R.drawable.default_temp);
		}
		// Title
		holder.titleText.setText(item.getName());
		// Time
		holder.timeText.setText(DurationFormatter.formatDuration("HH:mm:ss", item.getTime()));
		// 填充条目数据

		// 设置item点击状态
		holder.playIcon.setTag(position);
		holder.linFive.setTag(position);
		// 分享点击监听
		holder.shareLayout.setTag(position);
		// 修改录音点击监听
		holder.modifyLayout.setTag(position);
		// 删除按钮
		holder.deleteButton.setTag(position);
		// Tags and listeners are set again on every bind, because a recycled view may now show a
		// different position.
		holder.playIcon.setOnClickListener(activity);
		holder.linFive.setOnClickListener(activity);
		// 分享点击监听
		holder.shareLayout.setOnClickListener(activity);
		// 修改录音点击监听
		holder.modifyLayout.setOnClickListener(activity);
		// 删除按钮
		holder.deleteButton.setOnClickListener(activity);
		holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, holder));
		// 设置item点击状态

		// 设置item选中状态
		if (activity.playManager.getDeleteIndexes().contains(position)) {
			// Selection is reapplied on each bind, so a recycled row does not keep another row's
			// delete state.
			updateSelection(holder, true);
		} else {
			updateSelection(holder, false);
		}
		// 设置item选中状态

		return view;
	}

	// 长按操作
	final void updateSelection(MyPlayActivity.ViewHolder holder, boolean selected) {
		if (selected) {
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.itemView.setOnClickListener(new HideDeleteClickListener(this, holder));
		} else {
			hideDeleteButton(holder);
		}
	}

	// 长按操作隐藏删除按钮操作
	final void hideDeleteButton(MyPlayActivity.ViewHolder holder) {
		holder.deleteButton.setVisibility(View.GONE);
		// With the row's click listener cleared, a plain tap does nothing until the next long
		// press.
		holder.itemView.setOnClickListener(null);

	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public int getCount() {
		return activity.plays.size();
	}
}
