/*
 * Single-method contract for objects that can be told to refresh.
 */
package com.android.tabs.widgets;

public interface Refreshable {
	public void refresh();
}
