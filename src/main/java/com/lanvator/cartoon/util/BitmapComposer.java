/*
 * Builds one 640x480 picture from a FrameSet and offers helpers to crop, scale, decode and save
 * bitmaps. composeFrames has alignFrames recolor some frames, stretches frame 1 over the canvas
 * and pastes the other frames as 144x144 thumbnails around a point taken from the ratio string.
 * That ratio is kept in a static field that overlay reads, so overlay with isBackground false
 * needs a composeFrames call first. overlay and drawOver recycle the base bitmap they get and
 * return a new one.
 */
package com.lanvator.cartoon.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.lanvator.cartoon.model.FrameSet;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class BitmapComposer {

	static HalfSize size;

	static int thumbSize;

	static int marginX = 20;

	static int marginY = 20;

	/**
	 * Entry i of xOffsets serves as the key color and entry i of yOffsets as its replacement; a
	 * pair is skipped when the replacement is 0 or equals the key. Pair 1 filters frames 0 and 8,
	 * pair 2 frames 2 and 1, then pair 0 filters frame 1 again, so with pair 1 active the list
	 * needs nine frames. apply recycles each bitmap it gets, so the list entry is replaced right
	 * away.
	 */
	private static List<Bitmap> alignFrames(FrameSet frameSet) {

		List<Bitmap> frames = frameSet.getFrames();
		int[] xOffsets = frameSet.getXOffsets();
		int[] yOffsets = frameSet.getYOffsets();

		if (yOffsets[1] != 0 && xOffsets[1] != yOffsets[1]) {
			ChromaKeyFilter filter = new ChromaKeyFilter(xOffsets[1],
					yOffsets[1]);
			Bitmap bmp0 = filter.apply(frames.get(0), false);
			frames.set(0, bmp0);

			Bitmap bmp8 = filter.apply(frames.get(8), false);
			frames.set(8, bmp8);
		}

		if (yOffsets[2] != 0 && xOffsets[2] != yOffsets[2]) {
			ChromaKeyFilter filter = new ChromaKeyFilter(xOffsets[2],
					yOffsets[2]);
			Bitmap bmp2 = filter.apply(frames.get(2), false);
			frames.set(2, bmp2);

			Bitmap bmp1 = filter.apply(frames.get(1), true);
			frames.set(1, bmp1);
		}

		if (yOffsets[0] != 0 && xOffsets[0] != yOffsets[0]) {
			ChromaKeyFilter filter = new ChromaKeyFilter(xOffsets[0],
					yOffsets[0]);
			Bitmap bmp1 = filter.apply(frames.get(1), true);
			frames.set(1, bmp1);
		}

		return frames;
	}

	public static Bitmap composeFrames(FrameSet frameSet, String ratio) {

		size = new HalfSize(ratio);
		thumbSize = 144;

		List<Bitmap> frames = BitmapComposer.alignFrames(frameSet);
		Bitmap bmp0 = frames.get(0);

		bmp0 = scale(bmp0, thumbSize, thumbSize);

		Bitmap sumBmp = overlay(null, bmp0, false);

		for (int i = 1; i < frames.size(); i++) {

			Bitmap bmp = frames.get(i);

			// Frame 1 fills the whole canvas and is drawn at the origin over the frame 0
			// thumbnail, covering it where opaque; later thumbnails land above it.
			if (i == 1)
				bmp = BitmapComposer.scale(bmp, 640, 480);
			else
				bmp = scale(bmp, thumbSize, thumbSize);
			if (bmp != null) {
				sumBmp = BitmapComposer.overlay(sumBmp, bmp, i == 1);
			}
		}

		// Only sumBmp is returned, so the list's frames are released here and must not be drawn
		// again.
		for (Bitmap tmpBmp : frames) {
			if (tmpBmp != null && !tmpBmp.isRecycled()) {
				tmpBmp.recycle();
			}
		}
		
		return sumBmp;
	}

	public static Bitmap overlay(Bitmap bmp, Bitmap overlay,
			boolean isBackground) {

		if (bmp == null)
			bmp = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_4444);

		if (overlay != null) {

			Bitmap current = Bitmap.createBitmap(640, 480,
					Bitmap.Config.ARGB_4444);

			Canvas canvas = new Canvas(current);
			canvas.drawBitmap(bmp, 0, 0, null);

			if (isBackground) {
				canvas.drawBitmap(overlay, 0, 0, null);
			} else {

				// With ratio "640:480" size is 320x240, so a 144x144 thumbnail gets left
				// 320-72=248 and top (int)(240-102.86)=137. It is centred across the point, which
				// falls about 71 percent of the way down the thumbnail.
				int overlayWidth = overlay.getWidth();
				int overlayHeight = overlay.getHeight();

				int left = size.getWidth() - overlayWidth / 2;
				int top = (int) (size.getHeight() - overlayHeight / 1.4);

				canvas.drawBitmap(overlay, left, top, null);
			}

			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();

			bmp.recycle();
			bmp = current;
		}
		return bmp;
	}

	public static Bitmap drawOver(Bitmap bgBmp, Bitmap overlay) {
		if (bgBmp == null)
			bgBmp = Bitmap.createBitmap(144, 144, Bitmap.Config.ARGB_4444);

		if (overlay != null) {
			Bitmap current = Bitmap.createBitmap(bgBmp.getWidth(),
					bgBmp.getHeight(), Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(current);
			canvas.drawBitmap(bgBmp, 0, 0, null);
			canvas.drawBitmap(overlay, 0, 0, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();

			bgBmp.recycle();
			bgBmp = current;

		}

		return bgBmp;
	}

	public static Bitmap cropCenter(Bitmap bmp) {

		if (bmp == null)
			bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_4444);

		// The 100x100 window at (22,22) is the centre of a 144x144 thumbnail, since (144-100)/2 is
		// 22; a source smaller than 122 pixels on either side makes createBitmap throw.
		int width = 100;
		int height = 100;

		int x = 22;
		int y = 22;

		Bitmap tempSrc = Bitmap.createBitmap(bmp, x, y, width, height);

		Bitmap desBmp = Bitmap
				.createBitmap(100, 100, Bitmap.Config.ARGB_4444);

		Canvas canvas = new Canvas(desBmp);
		canvas.drawBitmap(tempSrc, 0, 0, null);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		tempSrc.recycle();

		return desBmp;
	}

	public static Bitmap cropRegion(Bitmap bmp) {

		if (bmp == null)
			bmp = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_4444);

		// The 480x320 window at (80,160) of a 640x480 picture is centred across (80+480+80=640)
		// and reaches the bottom edge (160+320=480).
		int width = 480;
		int height = 320;

		int x = 80;
		int y = 160;

		Bitmap tempSrc = Bitmap.createBitmap(bmp, x, y, width, height);

		Bitmap desBmp = Bitmap
				.createBitmap(480, 320, Bitmap.Config.ARGB_4444);

		Canvas canvas = new Canvas(desBmp);
		canvas.drawBitmap(tempSrc, 0, 0, null);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		tempSrc.recycle();

		return desBmp;
	}

	public static Bitmap scale(Bitmap bmp, int width, int height) {

		if (bmp == null)
			return null;

		int w = bmp.getWidth();
		int h = bmp.getHeight();

		Matrix m = new Matrix();
		// Each axis has its own factor, so the result is exactly width by height and the aspect
		// ratio is not kept.
		m.postScale((float) width / w, (float) height / h);

		return Bitmap.createBitmap(bmp, 0, 0, w, h, m, true);
	}

	public static void saveAsPng(Bitmap bmp, String path, String filename) {

		// Drawing on opaque white first makes transparent areas white in the PNG; content beyond
		// 640x480 is cut off.
		Bitmap desBmp = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(desBmp);
		canvas.drawARGB(255, 255, 255, 255);
		canvas.drawBitmap(bmp, 0, 0, null);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		File file = new File(path);

		if (!file.exists())
			file.mkdirs();

		try {

			// path and filename are joined as text, so path needs a trailing separator; failures
			// are only printed, not passed to the caller.
			File f = new File(path + filename);

			if (f.exists())
				f.delete();

			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(path + filename);
			desBmp.compress(Bitmap.CompressFormat.PNG, 100, fos);

			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static Bitmap decodeBytes(byte[] bytes) {
		Bitmap bgFrame = null;
		if (bytes != null && bytes.length > 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inInputShareable = true;
			options.inPurgeable = true;
			bgFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
					options);
		}

		return bgFrame;
	}

	public static Bitmap copyWithBackground(Bitmap oldBmp) {

		Bitmap newBmp = Bitmap.createBitmap(oldBmp.getWidth(),
				oldBmp.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(newBmp);
		canvas.drawColor(Color.parseColor("#EFEFEF"));
		canvas.drawBitmap(oldBmp, 0, 0, null);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		System.gc();

		return newBmp;
	}

	static class HalfSize {

		private int width;
		private int height;

		/**
		 * Integer halves: "640:480" gives 320 and 240, "5:3" gives 2 and 1; a missing colon or a
		 * non-number throws.
		 */
		public HalfSize(String ratio) {
			
			String[] sizesString = ratio.split(":");
			
			this.width = Integer.parseInt(sizesString[0]) / 2;
			this.height = Integer.parseInt(sizesString[1]) / 2;
		}

		public int getWidth() {
			return this.width;
		}

		public int getHeight() {
			return this.height;
		}
	}
}
