/*
 * Shows child views in a horizontal strip that scrolls inside a HorizontalScrollView, with left
 * and right arrow overlays over its edges in the enclosing FrameLayout. init builds the scroll
 * view, its horizontal LinearLayout and both arrows, and updateArrows shows each arrow only while
 * there is content past that edge and its flag allows it. Lifting or cancelling a touch posts a
 * LayoutRunnable 100 ms later, and setAdapter stores the adapter before notifying a
 * ListDataObserver; both get this view, and contentLayout and adapter are package-visible.
 */
package com.android.tabs.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class HorizontalListView extends FrameLayout{
	private HorizontalScrollView scrollView;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private boolean leftVisible = true;
	private boolean rightVisible = true;
	LinearLayout contentLayout;
	BaseAdapter adapter;
	
	DataSetObserver adapterObserver = new ListDataObserver(this);
	
	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public HorizontalListView(Context context) {
		super(context);
		init(null, 0);
	}

	/**
	 * 初始化
	 * 
	 * @param attrs
	 * @param defStyle
	 */
	private void init(AttributeSet attrs, int defStyle) {
		// Views are added in the order scroll view, left arrow, right arrow, so the arrows are
		// drawn on top of the strip.
		scrollView = new HorizontalScrollView(getContext());
		
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(layoutParams);
		
		contentLayout = new LinearLayout(getContext());
		LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(layoutParams2);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		scrollView.addView(contentLayout);
		
		scrollView.setHorizontalScrollBarEnabled(false);
		
		scrollView.setOverScrollMode(LinearLayout.OVER_SCROLL_NEVER);
		
		addView(scrollView);
		
		leftArrow = new ImageView(getContext());
		FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params5.gravity = Gravity.LEFT;
		leftArrow.setLayoutParams(params5);
		// A white left-pointing chevron in a 20 by 40 bitmap: two lines from (5,20) out to (15,5)
		// and (15,35), over a half-transparent black background.
		Bitmap left = Bitmap.createBitmap(20, 40, Config.ARGB_4444);
		Canvas canvasLeft = new Canvas(left);
		    Paint paint = new Paint();
		    paint.setColor(Color.WHITE);
		    canvasLeft.drawLine(5, 20, 15, 5, paint);
		    canvasLeft.drawLine(5, 20, 15, 35, paint);
		    canvasLeft.save(Canvas.ALL_SAVE_FLAG);// 保存
			canvasLeft.restore();// 恢复
		leftArrow.setImageBitmap(left);
		leftArrow.setBackgroundColor(Color.parseColor("#7F000000"));
		addView(leftArrow);
		
		rightArrow = new ImageView(getContext());
		FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params6.gravity = Gravity.RIGHT;
		rightArrow.setLayoutParams(params6);
		
		Bitmap right = Bitmap.createBitmap(20, 40, Config.ARGB_4444);
		Canvas canvasRight = new Canvas(right);
		    Paint paint1 = new Paint();
		    paint1.setColor(Color.WHITE);  
		    // Mirror of the left arrow: both lines meet at (15,20), giving a right-pointing
		    // chevron.
		    canvasRight.drawLine(5, 5, 15, 20, paint1);
		    canvasRight.drawLine(5, 35, 15, 20, paint1);
		    canvasRight.save(Canvas.ALL_SAVE_FLAG);// 保存
			canvasRight.restore();// 恢复
		rightArrow.setImageBitmap(right);
		rightArrow.setBackgroundColor(Color.parseColor("#7F000000"));
		
		addView(rightArrow);
	}
	
	/**
	 * The right arrow shows while the unseen remainder of the content is wider than this view.
	 * Example: content 1000 px, view 400 px: at scrollX 500 the remainder 500 beats 400 and the
	 * arrow shows; at scrollX 600 it is exactly 400 and the arrow hides. The flags can suppress an
	 * arrow but never force it on.
	 */
	final void updateArrows() {
		if (scrollView.getScrollX() > 0 && leftVisible) {
			setDrawableLeftVisibility(VISIBLE);
		} else {
			setDrawableLeftVisibility(GONE);
		}

		if ((contentLayout.getWidth() - scrollView.getScrollX() > getWidth()) && rightVisible) {
			setDrawableRightVisibility(VISIBLE);
		} else {
			setDrawableRightVisibility(GONE);
		} 
		
		// Logs positions, scroll offsets and widths of all three views on every call.
		Log.i("@zls", 
				"x:"+scrollView.getX()+";x:"+this.getX()+";x:"+contentLayout.getX()
				+ ";x:"+scrollView.getScrollX()+";x:"+this.getScrollX()+";x:"+contentLayout.getScrollX()
				+ ";width1:"+scrollView.getWidth()+";width2:"+this.getWidth()+";width3:"+contentLayout.getWidth()
				);
	}

	/**
	 * Only watches the event and always passes it to normal dispatch, so scrolling still works;
	 * each up or cancel posts its own runnable.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (contentLayout != null && scrollView != null) {
				postDelayed(new LayoutRunnable(this), 100);
				}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * X of the latest ACTION_DOWN, in this view's coordinates.
	 */
	private float downX;

	/**
	 * @return the adapter
	 */
	public BaseAdapter getAdapter() {
		return adapter;
	}

	/**
	 * @param adapter the adapter to set
	 */
	public void setAdapter(BaseAdapter adapter) {
		
		this.adapter = adapter;

		// The adapter is stored first, so anything the observer reads from this view already sees
		// the new one.
		adapterObserver.onInvalidated();
	}
	
	/**
	 * 设置左显示向图片
	 * @param resid
	 */
	public void setDrawableLeft(int resid) {
		if (leftArrow != null) {
			leftArrow.setImageResource(resid);
		}
	}
	
	/**
	 * 设置右显示向图片
	 * @param resid
	 */
	public void setDrawableRight(int resid) {
		if (rightArrow != null) {
			rightArrow.setImageResource(resid);
		}
	}
	
	/**
	 * 设置左显示背景色
	 */
	public void setDrawableLeftBackgroundColor(int color){
		// The argument is a colour resource ID, not a colour; if resolving it throws, the
		// exception is swallowed and the old background stays.
		if (leftArrow != null && getContext() != null) {
			try {
				color = getContext().getResources().getColor(color);
				leftArrow.setBackgroundColor(color);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 设置右显示背景色
	 */
	public void setDrawableRightBackgroundColor(int color){
		// Same resource lookup and silent failure as the left variant.
		if (rightArrow != null && getContext() != null) {
			try {
				color = getContext().getResources().getColor(color);
				rightArrow.setBackgroundColor(color);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 设置左显示向的状态
	 * @param flag
	 */
	private void setDrawableLeftVisibility(int flag) {
		if (leftArrow != null) {
			leftArrow.setVisibility(flag);
		}
	}
	
	/**
	 * 设置右显示向的状态
	 * @param flag
	 */
	private void setDrawableRightVisibility(int flag) {
		if (rightArrow != null) {
			rightArrow.setVisibility(flag);
		}
	}

	/**
	 * 设置向的显示与隐藏
	 * 
	 * @param flag
	 */
	public void setDrawableVisible(boolean flag ) {
		// Flags are set before recomputing, so a re-enabled arrow still appears only if the scroll
		// position calls for it.
		rightVisible = flag;
		leftVisible = flag;
		updateArrows();
	}

	/**
	 * 设置左向的显示与隐藏
	 * 
	 * @param flag
	 */
	public void setDrawableLeftVisible(boolean flag) {
		leftVisible = flag;
		updateArrows();
	}

	/**
	 * 设置右向的显示与隐藏
	 * 
	 * @param flag
	 */
	public void setDrawableRightVisible(boolean flag) {
		rightVisible = flag;
		updateArrows();
	}

	
}
