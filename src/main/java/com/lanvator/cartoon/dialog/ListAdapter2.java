/*
 * Feeds a ListDialog's scene actions to its ListView, one text row per action. It reads the
 * dialog's package-private items, selectedId and context directly, so the rows always show
 * whatever the dialog last loaded. updatePage calls notifyDataSetChanged after replacing items.
 * Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.lanvator.cartoon.dialog;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvator.cartoon.model.SceneAction;
import com.lanvator.imaging.Config;
import com.lanvator.view.R;

class ListAdapter2 extends BaseAdapter {
	final ListDialog owner;

	ListAdapter2(ListDialog owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		// The owner's items must already be loaded by reload or updatePage before the ListView
		// asks for a count.
		return owner.items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ListDialog.ViewHolder holder;
		// Only a fresh row is inflated and given a holder; a recycled row reuses the holder stored
		// in its tag.
		if (view == null) {
			view = owner.getLayoutInflater().inflate(R.layout.dialog_list_text, null);
			holder = owner.new ViewHolder();
			holder.textView = (TextView) view.findViewById(R.id.dialog_list_textview);
			view.setTag(holder);
		} else {
			holder = (ListDialog.ViewHolder) view.getTag();
		}
		SceneAction item = owner.items.get(position);
		// The highlight is matched by id rather than position, so it follows the item when the
		// list is reloaded. Other rows get a state list, so their colour can change with the row
		// state.
		if (item.getId() == owner.selectedId) {
			holder.textView.setTextColor(owner.context.getResources().getColor(
					R.color.dialog_title_selector_color));
		} else {
			ColorStateList csl = owner.context.getResources().getColorStateList(
					R.color.alist_textview_colorbg);
			holder.textView.setTextColor(csl);
		}
		// Config.verboseEnabled picks which of the two names is shown.
		holder.textView.setText((Config.verboseEnabled) ? item.getName() : item.getEnName());
		return view;
	}
}
