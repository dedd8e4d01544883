/*
 * Tab view source for the main shot tabs, driven by fragment.tabItems. Each entry is a map whose
 * text key holds the label string and whose image key holds a Drawable. Both item methods inflate
 * a new tab_shot view per call, and getItem also sets the normal tab background.
 */
package com.lanvator.views;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tabs.widgets.ViewSource;
import com.lanvator.view.R;

class ShotTabSource extends ViewSource {

    final EditFragment fragment;

    ShotTabSource(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getItemView(int position) {
        View view = fragment.hostActivity.getLayoutInflater().inflate(R.layout.tab_shot, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        // These casts throw ClassCastException if an entry stores another type under these keys.
        textView.setText((String) fragment.tabItems.get(position).get("text"));
        imageView.setImageDrawable((Drawable) fragment.tabItems.get(position).get("image"));
        return view;
    }

    @Override
    public View getItem(int position) {
        View view = fragment.hostActivity.getLayoutInflater().inflate(R.layout.tab_shot, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        view.setBackgroundResource(R.color.tab_bg_color_normal);
        textView.setText((String) fragment.tabItems.get(position).get("text"));
        imageView.setImageDrawable((Drawable) fragment.tabItems.get(position).get("image"));
        return view;
    }

    @Override
    public int getCount() {
        return fragment.tabItems.size();
    }

    @Override
    public View getEmptyView() {
        // Returns null here, where DetailTabSource returns a separator view.
        return null;
    }

}
