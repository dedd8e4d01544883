/*
 * Sizes a RelativeLayout so its width and height keep the ratio of two integer weights. The
 * weights come from XML attributes in the two constructors that get an AttributeSet, or from the
 * setters. onMeasure takes the size the parent allows and derives one side from the other. It then
 * passes both sides to RelativeLayout as EXACTLY specs, so the children are laid out inside the
 * ratio box. With weightDepend at any value but 0 the height follows the width; with 0 the width
 * follows the height.
 */
package com.lanvator.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lanvator.view.R;

public class ConstrainScalelayout extends RelativeLayout {
	
	/**
	 * Shared default for all three settings; weights of 1:1 give a square whose sides equal the
	 * measured width.
	 */
	private final int defaultValue = 1;

    private int weightVertical = defaultValue;

    private int weightHorizontal = defaultValue;
    
    /**
     * 哪一个边长度由另一个值计算，0 时宽度由高度计算
     */
    private int weightDepend = defaultValue;

    public ConstrainScalelayout(Context context) {
        super(context);
    }

    public ConstrainScalelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public ConstrainScalelayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    /**
     * load custom attributes
     *
     * @param context
     * @param attrs
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        // Values are read before recycle returns the TypedArray. Each setter touches one field
        // only, so the order of the reads does not matter.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.constrain_scalelayout);
        // 属性下标：0 竖直权重，1 水平权重，2 依赖边
        setWeightDepend(a.getInt(2, defaultValue));
        setWeightHorizontal(a.getInt(1, defaultValue));
        setWeightVertical(a.getInt(0, defaultValue));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // Example: width 300, vertical 2 and horizontal 3 give a height of 300 * 2 / 3 = 200. The
        // setters reject values below 1, so the divisor is never zero.
        int childHeightSize = (childWidthSize * getWeightVertical() / getWeightHorizontal());
        
        if (getWeightDepend() == 0) {// 高度不变,宽度由高度计算
        	childHeightSize = getMeasuredHeight();
        	// Example: height 200, horizontal 3 and vertical 2 give a width of 300.
        	childWidthSize = childHeightSize * getWeightHorizontal() / getWeightVertical();
        }
      
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * get vertical weight of ConstrainScalelayout
     *
     * @return weightVertical
     */
    public int getWeightVertical() {
        return weightVertical;
    }

    /**
     * set vertical weight of ConstrainScalelayout
     *
     * @param weightVertical
     */
    public void setWeightVertical(int weightVertical) {
        // Zero and negative values are ignored and the old weight stays, which keeps both divisors
        // in onMeasure nonzero.
        if (weightVertical > 0) {
            this.weightVertical = weightVertical;
        }
    }

    /**
     * get horizontal weight of ConstrainScalelayout
     *
     * @return weightHorizontal
     */
    public int getWeightHorizontal() {
        return weightHorizontal;
    }

    /**
     * set horizontal weight of ConstrainScalelayout
     *
     * @param weightHorizontal
     */
    public void setWeightHorizontal(int weightHorizontal) {
        if (weightHorizontal > 0) {
            this.weightHorizontal = weightHorizontal;
        }
    }

	public int getWeightDepend() {
		return weightDepend;
	}

	/**
	 * Any value is accepted; only 0 switches onMeasure to deriving the width from the height.
	 */
	public void setWeightDepend(int weightDepend) {
		this.weightDepend = weightDepend;
	}
}
