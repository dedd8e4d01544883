/*
 * Abstract provider of an item count, item views by index and an empty-state view.
 */
package com.android.tabs.widgets;

import android.view.View;

public abstract class ViewSource {
	public abstract int getCount();
	public abstract View getItem(int itemIndex);
	public abstract View getEmptyView();
	public abstract View getItemView(int position);
}
