/*
 * Draws a progress bar from two bitmaps. The background is stretched to the whole view. On top
 * goes the left part of an equally stretched foreground, as wide as progress / max of the view.
 * Stretched copies are cached on the first draw and dropped by the setters. setProgress stores the
 * value and starts a new thread running ProgressRedrawTask.
 */
package com.lanvator.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义进度条
 */
public class OProgressBar extends View {
	/**
	 * 消息处理
	 */
	Handler handler = new Handler();
	/**
	 * 进度条最大值(默认为 100)
	 */
	private int max = 100;
	/**
	 * 当前进度条进度
	 */
	private int progress = 0;
	/**
	 * 图像加工后的背景定义
	 */
	private Bitmap scaledBackground;
	/**
	 * 图像加工后的前景定义
	 */
	private Bitmap scaledForeground;
	/**
	 * 背景图像定义
	 */
	private Bitmap backgroundBitmap;
	/**
	 * 前景图像定义
	 */
    private Bitmap foregroundBitmap;
    
	public OProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public OProgressBar(Context context) {
		super(context);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// 绘图取得控件宽高
		int viewWidth = getWidth();
		int viewHeight = getHeight();

		if (backgroundBitmap != null) {
			// Scaled copies are made once, at the size of the first draw. Later size changes
			// reuse them; setting a new bitmap makes a new copy.
			if (this.scaledBackground == null) {
				// 取得背景图
				this.scaledBackground = scaleBitmap(backgroundBitmap, viewWidth, viewHeight);
			}
			// 画背景
			canvas.drawBitmap(this.scaledBackground, 0, 0, null);
		}

		if (this.foregroundBitmap != null) {
			// A max of 0 or below skips the foreground, so the width formula never divides by
			// zero.
			if (max > 0) {
				if (this.scaledForeground == null) {
					// 调整size
					this.scaledForeground = scaleBitmap(foregroundBitmap, viewWidth, viewHeight);
				}

				// 实际绘制大小
				int endPos = (int) (viewWidth * progress / max);

				// Example: width 400, progress 30 and max 100 give endPos 120, with int arithmetic
				// rounding down. Source and destination are the same rectangle, so the cached
				// foreground is cropped, not scaled again.
				Rect srcRect = new Rect(0, 0, endPos, viewHeight);
				RectF dstRect = new RectF(0, 0, endPos, viewHeight);

				// 画前景图
				canvas.drawBitmap(this.scaledForeground, srcRect, dstRect, null);
			}
		}
		super.onDraw(canvas);
	}
	
	public void setForegroundBitmap(Bitmap foreground) {
		this.foregroundBitmap = foreground;
		this.scaledForeground = null;
	}
	
	public void setBackgroundBitmap(Bitmap background) {
		this.backgroundBitmap = background;
		this.scaledBackground = null;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// Each call starts its own thread.
		new Thread(new ProgressRedrawTask(this)).start();
	}

	/**
	 * 取消Bitmap占用
	 */
	public void recycleBitmaps() {
		// Also recycles the bitmaps passed to the setters, so callers must not use those bitmaps
		// afterwards. The cleared fields make onDraw draw nothing until new bitmaps are set.
		recycleBitmap(this.backgroundBitmap);
		recycleBitmap(this.foregroundBitmap);
		recycleBitmap(this.scaledBackground);
		recycleBitmap(this.scaledForeground);
		this.backgroundBitmap = null;
		this.foregroundBitmap = null;
		this.scaledBackground = null;
		this.scaledForeground = null;
		System.gc();
	}

	private void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
	
	/**
	 * scaleBitmap:调整图片大小
	 * @param origin
	 * @param newWidth newWidth
	 * @param newHeight newHeight
	 * @return Bitmap
	 */
	private Bitmap scaleBitmap(final Bitmap origin, int newWidth, int newHeight) {
		if (null == origin) {
			return null;
		}
		int height = origin.getHeight();
		int width = origin.getWidth();
		// Example: a 200x20 source for a 400x40 view gives a scale of 2.0 on both axes. The axes
		// scale separately, so the aspect ratio is not kept; filtering is on.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeigth = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeigth);
		Bitmap newBitmap = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);

		return newBitmap;
	}
}
