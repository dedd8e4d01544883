/*
 * Turns a GridView into a long-press, drag-to-reorder grid. On ACTION_DOWN, dispatchTouchEvent
 * records the touched position, the finger offsets and a bitmap snapshot, then schedules
 * longPressRunnable after dragResponseMS; leaving the item, lifting or cancelling unschedules it.
 * Drag mode lasts while dragging is true and createDragImage has put up a translucent overlay
 * window. In drag mode onTouchEvent sends each move to onDrag, which moves the overlay, swaps
 * items through the DragGridAdapter and posts autoScrollRunnable; up or cancel ends the drag via
 * stopDrag. The adapter must implement DragGridAdapter, and animateReorder relies on the column
 * count kept by setNumColumns or onMeasure.
 */
package com.lanvator.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

public class DragGridView extends GridView {
	/**
	 * Delay in milliseconds before longPressRunnable runs; it is read at each ACTION_DOWN, so
	 * setDragResponseMS affects only touches that start afterwards.
	 */
	private long dragResponseMS = 1000;
	OnDragingListener dragListener;
	private DragGridAdapter gridAdapter;
	/**
	 * 是否处于drag状态
	 */
	boolean dragging = false;

	// ================ 拖拽偏移量相关 ==================
	private int horizontalSpacing;
	private int verticalSpacing;

	/**
	 * These fields have no initializers, so values the overridden setters store while the GridView
	 * constructor runs are kept. numColumnsSet is true in the constructor only if setNumColumns
	 * ran during that call.
	 */
	private int numColumns;
	private int columnWidth;
	private boolean numColumnsSet;
	int downX;
	int downY;
	private int moveX;
	int moveY;
	/**
	 * drag图片位置
	 */
	int dragPosition;
	View dragItemView = null;

	/**
	 * Finger position inside the touched item (offsetX/Y) and the grid's screen origin
	 * (rawOffsetX/Y), both from the last ACTION_DOWN; createDragImage and onDrag place the overlay
	 * from them.
	 */
	private int offsetX;
	private int offsetY;
	private int rawOffsetX;
	private int rawOffsetY;

	/**
	 * 保存点击的bitmap
	 */
	Bitmap dragBitmap;

	/**
	 * 是否允许排序
	 */
	boolean reorderEnabled = true;
	/**
	 * 抬起边界
	 */
	int scrollUpBound;
	/**
	 * 落下边界
	 */
	int scrollDownBound;

	// ================ 拖拽偏移量相关 ==================
	// ================ handler ==========================
	/**
	 * 拖动handler
	 */
	Handler handler = new Handler();
	private Runnable longPressRunnable = new LongPressRunnable(this);
	Runnable autoScrollRunnable = new AutoScrollRunnable(this);

	// ================ 拖动imageview ======================
	private WindowManager windowManager;
	private ImageView dragImageView;
	private WindowManager.LayoutParams windowParams;
	private int statusBarHeight;// 状态栏高度
	// ================ 拖动imageview ======================

	// ================ static 方法 ======================
	private static int getStatusBarHeight(Context context) {
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		/*
		 * 取不到时通过反射读取系统的状态栏高度
		 */
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(
						x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return statusBarHeight;
	}

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// In a layout editor preview the constructor stops here, so no system service lookup or
		// Activity cast is attempted.
		if (isInEditMode()) {
			return;
		}
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// 获取windowManager
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		statusBarHeight = getStatusBarHeight(context);
		// 没设置列数将尽可能在x轴填满
		if (!numColumnsSet) {
			numColumns = -1;
		}
	}

	/**
	 * setOnDragingListener
	 */
	public void setOnDragingListener(OnDragingListener l) {
		this.dragListener = l;
	}

	/**
	 * startDrag
	 * 
	 * @param itemIndex
	 */
	public void startDrag(int itemIndex) {
		// dragListener and the adapter must already be set. The listener hears of the drag before
		// the adapter does. The pre-draw listener gets this view, the observer and itemIndex, and
		// fires before the next draw.
		dragListener.onDragStart(itemIndex);
		gridAdapter.setDragPosition(itemIndex);
		// 在容器View树即将绘制时，注册一个回调函数
		final ViewTreeObserver observer = getViewTreeObserver();
		observer.addOnPreDrawListener(
				new GridPreDrawListener(this, observer, itemIndex));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The adapter reaches GridView before the type check; a null or non-DragGridAdapter
		// adapter then throws IllegalStateException.
		super.setAdapter(adapter);
		if (!(adapter instanceof DragGridAdapter)) {
			throw new IllegalStateException("the adapter must be implements DragGridAdapter");
		} else {
			gridAdapter = (DragGridAdapter) adapter;
		}
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		// Marks the column count as explicit, so onMeasure and the constructor stop deriving it.
		numColumnsSet = true;
		this.numColumns = numColumns;
	}

	@Override
	public void setColumnWidth(int columnWidth) {
		super.setColumnWidth(columnWidth);
		this.columnWidth = columnWidth;
	}

	@Override
	public void setHorizontalSpacing(int horizontalSpacing) {
		super.setHorizontalSpacing(horizontalSpacing);
		this.horizontalSpacing = horizontalSpacing;
	}

	@Override
	public void setVerticalSpacing(int verticalSpacing) {
		super.setVerticalSpacing(verticalSpacing);
		this.verticalSpacing = verticalSpacing;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Auto columns are computed once: after numColumns is assigned, later measures skip this
		// block. The result is kept only for animateReorder; GridView's own column setting is not
		// changed here.
		if (numColumns == -1) {
			// 根据宽度计算出列数
			if (columnWidth > 0) {
				// Example: width 1000, padding 20 on each side, columnWidth 200 and spacing 60
				// leave 960 px and give 4 columns. But 4*200 + 3*60 = 980 > 960, so the loop drops
				// to 3 (720 fits). The loop never goes below 1.
				int spaceLeftOver = Math.max(
						MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
								- getPaddingRight(), 0);
				int tempColNum = spaceLeftOver / columnWidth;
				if (tempColNum > 0) {
					// 列宽*列数+spacing*(列数-1) <= spaceLeftOver
					while (tempColNum != 1
							&& tempColNum * columnWidth + (tempColNum - 1)
									* horizontalSpacing > spaceLeftOver) {
						tempColNum--;
					}
				} else {
					// 设置的column width 太大了，这里按1列显示
					tempColNum = 1;
				}
				numColumns = tempColNum;
			} else {
				// Without a column width the count falls back to 2.
				numColumns = 2;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setDragResponseMS(long dragResponseMS) {
		this.dragResponseMS = dragResponseMS;
	}

	Vibrator vibrator;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			dragPosition = pointToPosition(downX, downY);
			// 如果点击的位置不包含有效View
			if (dragPosition == AdapterView.INVALID_POSITION) {
				return super.dispatchTouchEvent(ev);
			}
			// Scheduled only for a touch on a real item. pointToPosition returns only positions of
			// visible children, so the getChildAt lookup below finds a view.
			handler.postDelayed(longPressRunnable, dragResponseMS);
			dragItemView = getChildAt(dragPosition - getFirstVisiblePosition());
			// 移动手指时需要
			offsetY = downY - dragItemView.getTop();
			offsetX = downX - dragItemView.getLeft();
			// 屏幕坐标偏移量
			rawOffsetY = (int) (ev.getRawY() - downY);
			rawOffsetX = (int) (ev.getRawX() - downX);

			// 拖动初始百分比
			// 抬起拖动部分
			scrollUpBound = getHeight() / 5;
			// 落下拖动部分
			scrollDownBound = getHeight() * 4 / 5;

			// 生成dragImageView
			dragItemView.setDrawingCacheEnabled(true);
			// The snapshot is taken on every press on an item, before any long press is known. The
			// drawing cache is dropped right after, so the item does not keep it.
			dragBitmap = Bitmap.createBitmap(dragItemView.getDrawingCache());
			dragItemView.destroyDrawingCache();
			break;
		case MotionEvent.ACTION_MOVE:
			int currentX = (int) ev.getX();
			int currentY = (int) ev.getY();
			// 只要点击项不在View中，就取消响应
			if (!inView(dragItemView, currentX, currentY)) {
				// A null dragItemView also counts as outside, so the pending long press is
				// dropped.
				handler.removeCallbacks(longPressRunnable);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Up and cancel clear the pending long press and any queued auto-scroll; the event
			// still goes on to GridView below.
			handler.removeCallbacks(longPressRunnable);
			handler.removeCallbacks(autoScrollRunnable);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * 判断点x,y是否在view中
	 * @param view
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean inView(View view, int x, int y) {
		// Edges are inclusive, so a point on the right or bottom edge counts as inside; a null
		// view is never inside.
		boolean result = false;
		if (view != null) {
			final int topLeftX = view.getLeft();
			final int topLeftY = view.getTop();
			if ( (x >= topLeftX && x <= topLeftX + view.getWidth())
					&& (y >= topLeftY && y <= (topLeftY + view.getHeight())) ) {
				result = true;
			}
		}
		return result;
	}

	// 触摸中
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Drag mode needs both the flag and the overlay, and removeDragImage clears the overlay.
		// While dragging, every event is consumed, which keeps GridView from scrolling or
		// clicking.
		if (dragging && dragImageView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				moveX = (int) ev.getX();
				moveY = (int) ev.getY();
				onDrag(moveX, moveY);
				// dragListener is called here without a null check, so it must be set while
				// dragging.
				dragListener.onDragMove(ev.getRawX(), ev.getRawY());
				break;
			case MotionEvent.ACTION_CANCEL:
				// Cancel ends the drag without onDragDrop; only a real lift reports the drop.
				stopDrag();
				dragging = false;
				break;
			case MotionEvent.ACTION_UP:
				stopDrag();
				dragging = false;
				if (dragListener != null) {
					dragListener.onDragDrop(ev.getRawX(), ev.getRawY(), dragPosition);
				}
				break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 创建拖动图像
	 * 
	 * @param itemBitmap
	 *            需要拖动的项视图
	 * @param downX
	 *            按下点的屏幕x坐标
	 * @param downY
	 *            按下点的屏幕y坐标
	 */
	void createDragImage(Bitmap itemBitmap, int downX, int downY) {
		// The parameter names hide the downX/downY fields. The overlay is placed at the item's
		// top-left screen position, using the offsets from the last down and shifted up by
		// statusBarHeight.
		windowParams = new WindowManager.LayoutParams();
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;
		windowParams.x = downX - offsetX + rawOffsetX;
		windowParams.y = downY - offsetY + rawOffsetY - statusBarHeight;
		windowParams.alpha = 0.55f;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable and not touchable, so the overlay takes no input and touches keep reaching
		// the grid below it.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		
		dragImageView = new ImageView(getContext());
		dragImageView.setImageBitmap(itemBitmap);
		windowManager.addView(dragImageView, windowParams);
	}

	/**
	 * 移除窗口
	 */
	private void removeDragImage() {
		if (dragImageView != null) {
			// Clearing the field makes later calls do nothing and ends drag mode in onTouchEvent.
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	/**
	 * 拖动
	 * 
	 * @param x
	 * @param y
	 */
	private void onDrag(int x, int y) {
		// Same formula as createDragImage, so the overlay keeps the finger at the spot where the
		// item was first touched.
		windowParams.x = x - offsetX + rawOffsetX;
		windowParams.y = y - offsetY + rawOffsetY - statusBarHeight;
		windowManager.updateViewLayout(dragImageView, windowParams);
		// 更换位置，并且进行动画
		changePosition(x, y);

		// 自动滚动
		handler.post(autoScrollRunnable);
	}

	/**
	 * 改变位置
	 * 
	 * @param dropX
	 * @param dropY
	 */
	private void changePosition(int dropX, int dropY) {
		int position = pointToPosition(dropX, dropY);
		// 落点为最后一项、与拖动的item相同、无效位置或不允许排序时不处理
		if (position == getCount() - 1 
				|| position == dragPosition
				|| position == INVALID_POSITION || !reorderEnabled) {
			return;
		}
		// The listener is told before the adapter swaps. Then the target cell is marked hidden and
		// a pre-draw listener is registered for the frame that shows the new order. dragPosition
		// is not changed in this method.
		dragListener.onItemSwap(dragPosition, position);
		gridAdapter.swapItems(dragPosition, position);
		gridAdapter.setHiddenPosition(position);
		// 在容器View树即将绘制时，注册一个回调函数
		final ViewTreeObserver observer = getViewTreeObserver();
		observer.addOnPreDrawListener(
				new DragMoveListener(this, observer, position));
	}

	/**
	 * 创建平移动画 并添加更改的位置项到动画
	 */
	private com.nineoldandroids.animation.AnimatorSet createTranslation(View view, float fromX, float toX,
			float fromY, float toY) {
		// Each animator runs from the given start offset to the end value. The set is returned
		// unstarted and without a duration; animateReorder sets those for the whole group.
		com.nineoldandroids.animation.ObjectAnimator trans_x = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "translationX", fromX, toX);
		com.nineoldandroids.animation.ObjectAnimator trans_y = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "translationY", fromY, toY);
		com.nineoldandroids.animation.AnimatorSet animSetXY = new com.nineoldandroids.animation.AnimatorSet();
		animSetXY.playTogether(trans_x, trans_y);
		return animSetXY;
	}

	/**
	 * animateReorder
	 * @param oldPos
	 * @param newPos
	 */
	final void animateReorder(int oldPos, int newPos) {
		// 向前取代
		boolean isForward = newPos > oldPos;
		// Only the cells between the two positions move, each by one slot. Moving forward, each
		// cell starts one slot to its right and slides left into place; a cell in the last column
		// starts at the first column of the next row instead. Example with 4 columns, width 100
		// and spacings 10: pos 3 starts at x -330 and y height + 10.
		List<com.nineoldandroids.animation.Animator> resultList = new LinkedList<com.nineoldandroids.animation.Animator>();
		if (isForward) {
			for (int pos = oldPos; pos < newPos; pos++) {
				View view = getChildAt(pos - getFirstVisiblePosition());
				if (view == null) {
					continue;
				}
				if ((pos + 1) % numColumns == 0) {
					resultList.add(createTranslation(view, -view.getWidth()
							* (numColumns - 1) - horizontalSpacing * (numColumns - 1),
							0, view.getHeight() + verticalSpacing, 0));
				} else {
					resultList.add(createTranslation(view,
							view.getWidth() + horizontalSpacing, 0, 0, 0));
				}

			}
		} else {
			// Moving backward, each cell starts one slot to its left; a cell in the first column
			// starts at the last column of the row above. Cells scrolled out of view are skipped.
			// numColumns must be positive here.
			for (int pos = oldPos; pos > newPos; pos--) {
				View view = getChildAt(pos - getFirstVisiblePosition());
				if (view == null) {
					continue;
				}
				if ((pos) % numColumns == 0) {
					resultList.add(createTranslation(view, view.getWidth()
							* (numColumns - 1) + horizontalSpacing * (numColumns - 1),
							0, -view.getHeight() - verticalSpacing, 0));
				} else {
					resultList.add(createTranslation(view,
							-view.getWidth() - horizontalSpacing, 0, 0, 0));
				}
			}
		}

		com.nineoldandroids.animation.AnimatorSet resultSet = new com.nineoldandroids.animation.AnimatorSet();
		resultSet.playTogether(resultList);
		// All cell animations share 300 ms and one interpolator, and AnimationStateListener is
		// attached to the whole set.
		resultSet.setDuration(300);
		resultSet.setInterpolator(new AccelerateDecelerateInterpolator());
		resultSet.addListener(new AnimationStateListener(this));
		resultSet.start();
	}
	
	/**
	 * 停止拖拽
	 */
	private void stopDrag() {
		// Shows the cell at dragPosition again, clears the adapter's hidden position and removes
		// the overlay; the caller resets the dragging flag.
		View view = getChildAt(dragPosition - getFirstVisiblePosition());
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		gridAdapter.setHiddenPosition(AdapterView.INVALID_POSITION);
		removeDragImage();
	}

	/**
	 * onDragStart comes from startDrag, onItemSwap before each adapter swap, onDragMove on every
	 * drag move and onDragDrop on a lift.
	 */
	public interface OnDragingListener {

		/**
		 * 开始拖动
		 * @param dragPosition 拖动的位置
		 */
		void onDragStart(int dragPosition);

		/**
		 * onDragDrop
		 * @param x
		 * @param y
		 * @param dragPosition
		 */
		void onDragDrop(float x, float y, int dragPosition);

		/**
		 * onDragMove
		 * @param x
		 * @param y
		 */
		void onDragMove(float x, float y);

		/**
		 * 拖动容器发生改变
		 * @param dragPosition 拖动图标位置
		 * @param dropPosition 落下点图标位置
		 */
		void onItemSwap(int dragPosition, int dropPosition);

		/**
		 * dragHover
		 * @param dropPosition 落下的位置
		 */
		void onDragHover(int dropPosition);

	}

}
