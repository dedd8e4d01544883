/*
 * Abstract supplier of the tab count and, for each position, the normal, selected and content
 * views that TabHost requests.
 */
package com.android.tabs.widgets;

import android.view.View;
import android.view.ViewGroup;

public abstract class TabAdapter {
    public abstract int getCount();
    public abstract View getNormalView(int position, View convertView, ViewGroup parent);
    public abstract View getSelectedView(int position, View convertView, ViewGroup parent);
    public abstract View getContentView(int position, View convertView, ViewGroup parent);
}
