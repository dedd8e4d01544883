/*
 * Measures a GridView with an AT_MOST height so large that it takes the full height of all its
 * rows instead of scrolling.
 */
package com.lanvator.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class OGridView extends GridView {

    public OGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 以 AT_MOST 和极大高度测量，让GridView展开显示全部内容
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The value is shifted by 2 because MeasureSpec keeps the mode in the top two bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
