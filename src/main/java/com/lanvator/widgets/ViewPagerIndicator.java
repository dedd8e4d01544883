/*
 * Wraps a ViewPager in this RelativeLayout and lays a row of dot ImageViews over its bottom edge,
 * one per adapter page. The dot of the current page shows the selected image. bindWithMargin and
 * bindWithSpacing store their extra setting and fall through to bind, which stores the pager and
 * images and calls buildIndicators. The layout registers itself as the pager's page-change
 * listener, swaps dot images in onPageSelected and forwards scroll events to an optional
 * PageChangeListener.
 */
package com.lanvator.widgets;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPagerIndicator 点指引
 * 
 * 指引点水平排列在ViewPager的底部或顶部
 */
public class ViewPagerIndicator extends RelativeLayout implements
        ViewPager.OnPageChangeListener {
    /**
     * Set by bind or, when bind was given null, taken from the first child.
     */
    ViewPager viewPager;
    /**
     * 值1：标识指引点位于ViewPager底部(默认) 其他值：标识指引点位于ViewPager顶部
     */
    private int indicatorPosition = 1;
    /**
     * 距离ViewPager上下间距,默认36px
     */
    private int indicatorMargin = 36;
    /**
     * 指引点未被选中时图片资源
     */
    private int normalIndicatorRes;
    /**
     * 指引点被选中时图片资源
     */
    private int selectedIndicatorRes;
    /**
     * 指引图之间的间距 默认8px（注意不是dp）
     */
    private int indicatorSpacing = 8;
    /**
     * indicators 实际为imageview
     */
    private List<ImageView> indicators = new ArrayList<ImageView>();
    /**
     * 记录上次被选中的indicator index
     */
    private int currentIndex = 0;
    /**
     * pageChangeListener
     */
    private PageChangeListener pageChangeListener;
    
    /**
     * ViewPagerIndicator
     * @param context context
     */
    public ViewPagerIndicator(Context context) {
        super(context);
    }

    /**
     * ViewPagerIndicator
     * @param context context
     * @param attrs AttributeSet
     */
    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * bind
     * @param pager ViewPager
     * @param normalIndicator normalIndicator
     * @param selectedIndicator selectedIndicator
     */
    public void bind(ViewPager pager, int normalIndicator,
            int selectedIndicator) {
        this.viewPager = pager;
        this.normalIndicatorRes = normalIndicator;
        this.selectedIndicatorRes = selectedIndicator;
        buildIndicators();
    }

    public void bindWithSpacing(ViewPager pager, int normalIndicator,
            int selectedIndicator, int indicatorSpacing) {
        // Stored before bind builds the dots, so the spacing applies to them.
        this.indicatorSpacing = indicatorSpacing;
        bind(pager, normalIndicator, selectedIndicator);
    }

    public void bindWithMargin(ViewPager pager, int normalIndicator,
            int selectedIndicator, int indicatorSpacing, int indicatorMargin) {
        // Gap to the pager's bottom edge, stored before the dots are built.
        this.indicatorMargin = indicatorMargin;
        bindWithSpacing(pager, normalIndicator, selectedIndicator,
                indicatorSpacing);
    }

    private void buildIndicators() {
        // With no pager given, the first child must be a ViewPager or the cast fails; with no
        // child at all, nothing is built.
        if (viewPager == null) {
            viewPager = (ViewPager) getChildAt(0);
            // 没有viewPager直接退出
            if (viewPager == null) {
                return;
            } 
        } else {
        	// viewPager有父容器时，把viewPager移到自己中，再把自己加入到原父容器
            ViewGroup vp = (ViewGroup) viewPager.getParent();
            // The pager takes this layout's place in the tree: the pager moves in here, this
            // layout leaves its own parent, and it is appended at the end of the pager's former
            // parent.
            if (vp != null) {
                // 把viewPager移出开
                vp.removeView(viewPager);
                // 把viewPager加入到自己
                addView(viewPager);
                // 把自己加入到父亲
                ViewGroup group = (ViewGroup)getParent();
                if (group != null) {
                	group.removeView(this);
                }
                vp.addView(this);
            } else {
            	// viewPager没有父容器
            	addView(viewPager);
                // A fresh id lets the RelativeLayout alignment rule refer to the pager; a pager
                // that already had a parent keeps its own id.
                viewPager.setId(ViewCompat.generateViewId());
            }
            
        }
        // ViewPager keeps one listener through this setter, so any listener set on it the same way
        // is replaced.
        viewPager.setOnPageChangeListener(this);
        RelativeLayout.LayoutParams indicatorLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (indicatorPosition == 1) {
            indicatorLayoutParams
                    .addRule(RelativeLayout.ALIGN_BOTTOM, viewPager.getId());
            indicatorLayoutParams.bottomMargin = indicatorMargin;
        } else {
            indicatorLayoutParams
                    .addRule(RelativeLayout.ALIGN_TOP, viewPager.getId());
            indicatorLayoutParams.topMargin = indicatorMargin;
        }
        LinearLayout indicatorLayout = new LinearLayout(getContext());
        indicatorLayout.setLayoutParams(indicatorLayoutParams);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(indicatorLayout);

        // The adapter must be set on the pager before binding. Every dot but the last gets a right
        // margin of indicatorSpacing, so the spacing falls only between dots: 3 pages with spacing
        // 8 give two 8 px gaps.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            ImageView indicatorImg = new ImageView(getContext());
            if (i < viewPager.getAdapter().getCount() - 1) {
                LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                imgLayoutParams.rightMargin = indicatorSpacing;
                indicatorImg.setLayoutParams(imgLayoutParams);
            }
            // currentIndex starts at the pager's current item; onPageSelected later compares
            // against it.
            if (i == viewPager.getCurrentItem()) {
                currentIndex = i;
                indicatorImg.setImageResource(selectedIndicatorRes);
            } else {
                indicatorImg.setImageResource(normalIndicatorRes);
            }
            bindIndicatorClick(indicatorImg, i);
            indicatorLayout.addView(indicatorImg);
            indicators.add(indicatorImg);
        }
    }

    /**
     * setIndicatorClickable
     * @param clickable clickable
     */
    public void setIndicatorClickable(boolean clickable) {
        // Affects only dots already built, so bind must run first.
        for (ImageView img : indicators) {
            img.setClickable(clickable);
        }
    }

    private void bindIndicatorClick(ImageView indicator, int i) {
        // The tag carries the page index for the shared click listener. setOnClickListener makes a
        // view clickable, so clickable is turned off afterwards; dots stay unclickable until
        // setIndicatorClickable(true).
        indicator.setTag(i);
        indicator.setOnClickListener(new PageTabClickListener(this));
        indicator.setClickable(false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a real change swaps the two dot images and notifies the listener, so selecting the
        // current page again reports nothing. Positions index into indicators, so bind must have
        // built them.
        if (currentIndex != position) {
            indicators.get(currentIndex).setImageResource(normalIndicatorRes);
            indicators.get(position).setImageResource(selectedIndicatorRes);
            currentIndex = position;
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * PageChangeListener
     */
    public interface PageChangeListener {
        /**
         * onPageScrollStateChanged
         * @param state state
         */
        void onPageScrollStateChanged(int state);

        /**
         * onPageScrolled
         * @param position position
         * @param positionOffset positionOffset
         * @param positionOffsetPixels positionOffsetPixels
         */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /**
         * onPageSelected
         * @param page page
         */
        void onPageSelected(int page);
    }

    /**
     * setOnPageChangeListener
     * @param listener listener
     */
    public void setOnPageChangeListener(PageChangeListener listener) {
        // Optional; every forwarding method checks it for null.
        this.pageChangeListener = listener;
    }

}
