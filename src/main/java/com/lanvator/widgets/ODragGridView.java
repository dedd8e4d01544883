/*
 * Adds long-press dragging to a GridView without moving adapter data itself: it hides the cell
 * under the finger and reports each change through OnChangeListener. dispatchTouchEvent schedules
 * longPressRunnable on every ACTION_DOWN. On an item, it also records offsets and a snapshot
 * bitmap; moving out of the item, lifting or cancelling unschedules the long press. While dragging
 * is true and the overlay from createDragImage exists, onTouchEvent moves the overlay, calls
 * changePosition and posts autoScrollRunnable. A lift ends the drag and calls onDragFinished; a
 * cancel ends it silently.
 */
package com.lanvator.widgets;

import android.annotation.SuppressLint;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.lang.reflect.Field;

/**
 * 在 onTouchEvent 和 dispatchTouchEvent 处理长按防止与 GridView Item 的点击事件冲突
 */
@SuppressLint("NewApi")
public class ODragGridView extends GridView {
	/**
	 * Delay in milliseconds before longPressRunnable runs, read at each ACTION_DOWN.
	 */
	private long dragResponseMS = 1000;
	private OnChangeListener onChangeListener;
	OnLongPressListener onLongPressListener;
	/**
	 * 是否处于drag状态
	 */
	boolean dragging = false;

	// ================ 拖拽偏移量相关 ==================

	int downX;
	int downY;
	int moveX;
	int moveY;
	/**
	 * drag图片位置
	 */
	int dragPosition;
	View dragItemView = null;

	private int offsetX;
	private int offsetY;
	private int rawOffsetX;
	private int rawOffsetY;

	/**
	 * 保存点击的bitmap
	 */
	Bitmap dragBitmap;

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
	private Runnable longPressRunnable = new DragStartRunnable(this);
	Runnable autoScrollRunnable = new DragScrollRunnable(this);

	Vibrator vibrator;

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

	/**
	 * There is no one-argument constructor, so the view must be built with an AttributeSet.
	 */
	public ODragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// 获取windowManager
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		statusBarHeight = getStatusBarHeight(context);
	}

	public ODragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * OnChangeListener
	 */
	public interface OnChangeListener {

		/**
		 * Called from changePosition with the previously hovered position and the new one, in that
		 * order.
		 */
		void onItemChanged(int position, int position2);

	}
	/**
	 * setOnChangeListener
	 */
	public void setOnChangeListener(OnChangeListener listener) {
		this.onChangeListener = listener;
	}

	/**
	 * OnLongPressListener
	 */
	public interface OnLongPressListener {
		/**
		 * onLongPress
		 */
		void onLongPress();
		/**
		 * onDragFinished
		 */
		void onDragFinished(boolean dropAtEnd, int dragPosition);
	}

	/**
	 * setOnLongPressListener
	 */
	public void setOnLongPressListener(OnLongPressListener listener) {
		// This listener is called without a null check when a drag ends, so it must be set before
		// any drag can finish.
		this.onLongPressListener = listener;
	}

	public void setDragResponseMS(long dragResponseMS) {
		this.dragResponseMS = dragResponseMS;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Scheduled before the position check, so it is also posted for a press on empty grid
			// space.
			handler.postDelayed(longPressRunnable, dragResponseMS);
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			dragPosition = pointToPosition(downX, downY);
			// 如果点击的位置不包含有效View
			if (dragPosition == AdapterView.INVALID_POSITION) {
				return super.dispatchTouchEvent(ev);
			}
			dragItemView = getChildAt(dragPosition - getFirstVisiblePosition());
			// 移动手指时需要
			offsetY = downY - dragItemView.getTop();
			offsetX = downX - dragItemView.getLeft();
			// 屏幕坐标偏移量
			rawOffsetY = (int) (ev.getRawY() - downY);
			// The grid's screen origin, used with offsetX/Y to place the overlay at the item's
			// screen position.
			rawOffsetX = (int) (ev.getRawX() - downX);

			// 拖动初始百分比
			// 抬起拖动部分
			scrollUpBound = getHeight() * 1 / 4;
			// 落下拖动部分
			scrollDownBound = getHeight() * 3 / 4;

			// 生成dragImageView
			dragItemView.setDrawingCacheEnabled(true);
			// The bounds are quarters of the height (200 and 600 for an 800 px grid). The snapshot
			// is taken on every press on an item, and the drawing cache is dropped straight after.
			dragBitmap = Bitmap.createBitmap(dragItemView.getDrawingCache());
			dragItemView.destroyDrawingCache();
			break;
		case MotionEvent.ACTION_MOVE:
			int currentX = (int) ev.getX();
			int currentY = (int) ev.getY();
			// 只要点击项不在View中，就取消响应
			if (!inView(dragItemView, currentX, currentY)) {
				handler.removeCallbacks(longPressRunnable);
			}

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Up and cancel clear the pending long press and any auto-scroll; GridView still
			// receives the event.
			handler.removeCallbacks(longPressRunnable);
			handler.removeCallbacks(autoScrollRunnable);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	// view 为空时视为在范围内
	private boolean inView(View view, int x, int y) {
		// Edges count as inside, so x equal to left + width is still in the view.
		boolean result = true;
		if (view != null) {
			final int topLeftX = view.getLeft();
			final int topLeftY = view.getTop();
			if (!((x >= topLeftX && x <= (topLeftX + view.getWidth()))
					&& (y >= topLeftY && y <= (topLeftY + view.getHeight())))) {
				result = false;
			}
		}
		return result;
	}

	// 触摸中
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event is consumed in drag mode, so GridView neither scrolls nor clicks.
		if (dragging && dragImageView != null) {

			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				moveX = (int) ev.getX();
				moveY = (int) ev.getY();
				onDrag(moveX, moveY);
				break;
			case MotionEvent.ACTION_UP:
				stopDrag();
				dragging = false;
				// dropAtEnd is true when the finger is over the last adapter position, which
				// changePosition never moves to; dragPosition is the last cell hovered. Example:
				// with 10 items, a lift over position 9 gives true.
				onLongPressListener.onDragFinished(pointToPosition((int) ev.getX(), (int) ev.getY()) == getCount() - 1, dragPosition);
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancel ends the drag without calling onDragFinished.
				stopDrag();
				dragging = false;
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
		windowParams = new WindowManager.LayoutParams();
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;
		windowParams.x = downX - offsetX + rawOffsetX;
		windowParams.y = downY - offsetY + rawOffsetY - statusBarHeight;
		windowParams.alpha = 0.55f;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The overlay takes no input, so touches pass through it to the grid.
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
		// Keeps the overlay under the finger at the offset of the original touch.
		windowParams.x = x - offsetX + rawOffsetX;
		windowParams.y = y - offsetY + rawOffsetY - statusBarHeight;
		windowManager.updateViewLayout(dragImageView, windowParams);
		// 更换位置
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
	final void changePosition(int dropX, int dropY) {
		// Example: dragging from 2 over 5 hides cell 5, shows cell 2 again, reports (2, 5) and
		// sets dragPosition to 5, so the next move compares against 5. The child for position
		// exists because pointToPosition returns only visible cells.
		int position = pointToPosition(dropX, dropY);
		// 落点为最后一项、与拖动的item相同或无效位置时不处理
		if (position == getCount() - 1 || position == dragPosition
				|| position == INVALID_POSITION) {
			return;
		}
		getChildAt(position - getFirstVisiblePosition()).setVisibility(View.INVISIBLE);
		View old = getChildAt(dragPosition - getFirstVisiblePosition());
		if (old != null) {
			old.setVisibility(View.VISIBLE);
		}
		if (onChangeListener != null) onChangeListener.onItemChanged(dragPosition, position);
		dragPosition = position;
	}

	private void stopDrag() {
		// Shows the cell at the last hovered position again and removes the overlay; the caller
		// resets the dragging flag.
		View view = getChildAt(dragPosition - getFirstVisiblePosition());
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		removeDragImage();
	}

}
