/*
 * Draws a tab as a FrameLayout holding a normal view, a selected view and a transparent full-size
 * overlay on top that takes clicks. showSelected switches which of the two views is visible, and
 * clicks on the overlay are forwarded with the tab's index to an OnTabClickListener. Views passed
 * to the setters only appear after rebuildLayout, which TabBar.addTab calls. Optional press
 * feedback, switched on through setPressedState, flips the two views while a touch is down.
 */
package com.android.tabs.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class Tab extends FrameLayout implements View.OnClickListener {
    private View normalView;
	private View selectedView;
	private int index;
	private boolean pressed = false;
	private OnTabClickListener listener;
	/**
	 * Used to create the overlay in rebuildLayout; stays null when the tab is built in edit mode.
	 */
	private Context context;
	
	public Tab(Context context) {
		this(context,null);
	}
	
	public Tab(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor no child views are built and context stays unset.
		if (! isInEditMode()) {
		    this.context = context;
		    initViews();
		}
	}

	public Tab(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        if (! isInEditMode()) {
            this.context = context;
            initViews();
        }
    }

	
    /**
     * Builds default content: a gray and a white 95x65 px ShapeDrawable, each shown in a
     * CENTER_CROP ImageView that matches the tab's width.
     */
    private void initViews() {

        ShapeDrawable normalDrawable = new ShapeDrawable();
        normalDrawable.getPaint().setAntiAlias(true);
        normalDrawable.getPaint().setColor(Color.GRAY);
        normalDrawable.setBounds(0, 0, 95, 65);
        normalDrawable.setIntrinsicHeight(65);
        normalDrawable.setIntrinsicWidth(95);
        ShapeDrawable selectedDrawable = new ShapeDrawable();
        selectedDrawable.getPaint().setAntiAlias(true);
        selectedDrawable.getPaint().setColor(Color.WHITE);
        selectedDrawable.setBounds(0, 0, 95, 65);
        selectedDrawable.setIntrinsicHeight(65);
        selectedDrawable.setIntrinsicWidth(95);

        ImageView normalView = new ImageView(context);
        normalView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        normalView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        normalView.setAdjustViewBounds(false);
        normalView.setImageDrawable(normalDrawable);
        ImageView selectedView = new ImageView(context);
        selectedView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        selectedView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        selectedView.setAdjustViewBounds(false);
        selectedView.setImageDrawable(selectedDrawable);

        this.normalView = normalView;
        this.selectedView = selectedView;
        // Selected is added before normal, so the normal view is drawn above it until showSelected
        // hides one of them.
        addView(this.selectedView);
        addView(this.normalView);

        // Transparent overlay that receives the clicks for the whole tab
        ImageView touchableView = new ImageView(context);
        touchableView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchableView.setOnClickListener(this);
        // Added last so it sits above both views and receives the tap.
        addView(touchableView);
    }
	
	/**
	 * Only stores the view; the displayed child changes when rebuildLayout runs.
	 */
	public void setNormalView(View view) {
		this.normalView = view;
    }
	
	public void setSelectedView(View view) {
		this.selectedView = view;
	}
	
	/**
	 * Replaces all children with the current normal and selected views plus a new click overlay;
	 * normal is added first here, the reverse of initViews.
	 */
	public void rebuildLayout() {
	    this.removeAllViews();
	    addView(this.normalView);
	    addView(this.selectedView);
	    ImageView touchableView = new ImageView(context);
        touchableView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchableView.setOnClickListener(this);
        addView(touchableView);
	}
	
	/**
	 * INVISIBLE keeps the hidden view's space in the layout; null views are skipped, so a tab that
	 * lacks one view still toggles the other.
	 */
	public void showSelected(boolean selected) {
		if (selected) {
			if (selectedView != null) {
				selectedView.setVisibility(VISIBLE);
			}
			if (normalView != null) {
				normalView.setVisibility(INVISIBLE);
			}
		} else {
			if (selectedView != null) {
		        selectedView.setVisibility(INVISIBLE);
			}
			if (normalView != null) {
			    normalView.setVisibility(VISIBLE);
			}
		}
	}
	
	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}

	public void setPressedState(boolean pressed) {
		this.pressed = pressed;
	}

	/**
	 * Returns false, so touches are never intercepted and still reach the overlay's click
	 * handling. With pressed feedback on, a down event shows the selected view and an up or cancel
	 * event restores the normal one.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch(ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (pressed) showSelected(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pressed) showSelected(false);
			break;
		}
		return false;
	}

    public void setOnTabSelectedListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Reports the index set by TabBar.addTab, which is 0 if it was never set; with no listener
        // the click is ignored.
        if (this.listener != null) this.listener.onTabClicked(index);
    }	
}
