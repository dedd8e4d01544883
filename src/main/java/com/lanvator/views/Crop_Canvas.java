package com.lanvator.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 头像裁剪画布: draws the picture fitted into the view with a square crop frame that a finger
 * moves over it; getSubsetBitmap gives the part of the picture inside the frame.
 */
public class Crop_Canvas extends View {
	private Bitmap bitmap;
	/* where the picture is drawn, in view pixels */
	private final Rect imageRect = new Rect();
	/* the crop frame, in view pixels */
	private final Rect cropRect = new Rect();
	private final Paint paint = new Paint();
	private float lastX, lastY;

	public Crop_Canvas(Context context) {
		super(context);
	}

	public Crop_Canvas(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		layoutImage(getWidth(), getHeight());
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutImage(w, h);
	}

	private void layoutImage(int width, int height) {
		if (bitmap == null || width == 0 || height == 0) {
			imageRect.setEmpty();
			cropRect.setEmpty();
			return;
		}
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		int w = Math.max(1, (int) (bitmap.getWidth() * scale));
		int h = Math.max(1, (int) (bitmap.getHeight() * scale));
		int left = (width - w) / 2;
		int top = (height - h) / 2;
		imageRect.set(left, top, left + w, top + h);
		// The frame starts centred, two thirds of the picture's shorter side.
		int side = Math.max(1, Math.min(w, h) * 2 / 3);
		cropRect.set(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2,
				imageRect.centerX() - side / 2 + side, imageRect.centerY() - side / 2 + side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null || bitmap.isRecycled() || imageRect.isEmpty()) {
			return;
		}
		canvas.drawBitmap(bitmap, null, imageRect, null);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x99000000);
		canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, paint);
		canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, paint);
		canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, paint);
		canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(Color.WHITE);
		canvas.drawRect(cropRect, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// The frame follows the finger and stays inside the picture.
			int dx = (int) (event.getX() - lastX);
			int dy = (int) (event.getY() - lastY);
			dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
			dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
			cropRect.offset(dx, dy);
			lastX = event.getX();
			lastY = event.getY();
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/**
	 * The part of the picture inside the frame, in the picture's own pixels; the whole picture
	 * while the view has no size yet.
	 */
	public Bitmap getSubsetBitmap() {
		if (bitmap == null || imageRect.isEmpty()) {
			return bitmap;
		}
		float scale = (float) bitmap.getWidth() / imageRect.width();
		int x = Math.max(0, (int) ((cropRect.left - imageRect.left) * scale));
		int y = Math.max(0, (int) ((cropRect.top - imageRect.top) * scale));
		int w = Math.max(1, Math.min(bitmap.getWidth() - x, (int) (cropRect.width() * scale)));
		int h = Math.max(1, Math.min(bitmap.getHeight() - y, (int) (cropRect.height() * scale)));
		return Bitmap.createBitmap(bitmap, x, y, w, h);
	}
}
