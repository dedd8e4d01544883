/*
 * Feeds RoleSelectActivity's roles list to its grid, with one role_list_item view per role showing
 * the role's bitmap and title. Views are reused through a RoleItemHolder kept in each view's tag.
 * The count, items and ids all read the activity's list directly, so changes appear after
 * notifyDataSetChanged.
 */
package com.lanvator.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class RoleListAdapter extends BaseAdapter {
	final RoleSelectActivity activity;

	RoleListAdapter(RoleSelectActivity a) {
		activity = a;
	}

	@Override
public View getView(int position, View convertView, ViewGroup parent) {
	View us = convertView;
	RoleSelectActivity.RoleItemHolder holder;
	if (convertView == null) {

		LayoutInflater std = activity.getLayoutInflater();
		// Inflated with a null parent, so the layout root's layout parameters are not applied.
		us = std.inflate(R.layout.role_list_item, null);
		holder = activity.new RoleItemHolder();
		holder.image = (ImageView) us.findViewById(R.id.imageview1);
		holder.title = (TextView) us.findViewById(R.id.textview1);
		us.setTag(holder);
	} else {
		holder = (RoleSelectActivity.RoleItemHolder) us.getTag();
	}
	// Recycled views are refilled with the current item
	holder.image.setImageBitmap(activity.roles.get(position).getBitmap());
	holder.title.setText(activity.roles.get(position).getTitle());
	
	return us;
	
}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}
	
	@Override
	public Object getItem(int position) {
		return activity.roles.get(position);
	}
	
	@Override
	public int getCount() {
		return activity.roles.size();
	}
}
