/*
 * A horizontally scrolling bar whose single child is a centered horizontal LinearLayout, with the
 * scrollbar hidden. It overrides measuring to compute sizes from the parent's measure specs, and
 * it prints the raw specs and the decoded sizes and modes to standard output.
 */
package com.android.tabs.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class ThreeTabBar extends HorizontalScrollView {
    private Context context;
    private LinearLayout container;
    /**
     * Read only by the size calculation when a spec is UNSPECIFIED.
     */
    private Paint paint;

    public ThreeTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        // HorizontalScrollView accepts one direct child, so this container is where content
        // belongs; it takes the full width and wraps its height.
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only the scrollbar is hidden; scrolling still works.
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        System.out.println(widthMeasureSpec + ":" + heightMeasureSpec);
        // Each helper picks its result from the spec's mode and size.
        int w = measureWidth(widthMeasureSpec);
        int h = measureHeight(heightMeasureSpec);
        setMeasuredDimension(w, h);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int measureHeight(int measureSpec) {
        // MeasureSpec packs mode and size into one int, and both are split out here.
        int height = MeasureSpec.getSize(measureSpec);
        int mode = MeasureSpec.getMode(measureSpec);

        int result = 0;
        // EXACTLY returns the parent's size unchanged, so an exact 480 px spec yields 480.
        if (mode == MeasureSpec.EXACTLY) {
            result = height;
        } else if (mode == MeasureSpec.UNSPECIFIED) {
            result = (int) paint.measureText("") + getPaddingLeft() + getPaddingRight();
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(0, height);
        }
        System.out.println("Height size:" + height);
        System.out.println("Height mode:" + mode);
        return result;
    }

    private int measureWidth(int measureSpec) {
        int width = MeasureSpec.getSize(measureSpec);
        int mode = MeasureSpec.getMode(measureSpec);

        int result = 0;
        if (mode == MeasureSpec.EXACTLY) {
            result = width;
        } else if (mode == MeasureSpec.UNSPECIFIED) {
            result = (int) paint.measureText("") + getPaddingTop() + getPaddingBottom();
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(0, width);
        }
        System.out.println("Width size:" + width);
        System.out.println("Width mode:" + mode);
        return result;
    }
}
