/*
 * Tab view source for the detail tab strip, built from fragment.detailTabTitles. Each position
 * inflates a tab_shot_detail view showing that title, and the count equals the title array length.
 * The empty view is a separator with a gray line and arrow. Every call inflates a fresh view with
 * no parent.
 */
package com.lanvator.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tabs.widgets.ViewSource;
import com.lanvator.view.R;

class DetailTabSource extends ViewSource {

    final EditFragment fragment;

    DetailTabSource(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getItemView(int position) {
        View view = fragment.hostActivity.getLayoutInflater().inflate(R.layout.tab_shot_detail, null);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(fragment.detailTabTitles[position]);
        return view;
    }

    @Override
    public View getItem(int position) {
        // Same layout as getItemView, but the underline and the title are tinted dark gray.
        View view = fragment.hostActivity.getLayoutInflater().inflate(R.layout.tab_shot_detail, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        view.findViewById(R.id.line).setBackgroundResource(R.color.dark_gray);
        textView.setTextColor(fragment.hostActivity.getResources().getColor(R.color.dark_gray));
        textView.setText(fragment.detailTabTitles[position]);
        return view;
    }

    @Override
    public int getCount() {
        // Positions passed to both item methods must stay below this length, or the title lookup
        // throws.
        return fragment.detailTabTitles.length;
    }

    @Override
    public View getEmptyView() {
        View view = fragment.hostActivity.getLayoutInflater().inflate(R.layout.tab_shot_detail_separator, null);
        ImageView tabArrow = (ImageView) view.findViewById(R.id.tab_arrow);
        ImageView line = (ImageView) view.findViewById(R.id.line);
        line.setImageResource(R.drawable.line_horizontal_gray);
        tabArrow.setImageResource(R.drawable.tab_arrow_normal);
        return view;
    }

}
