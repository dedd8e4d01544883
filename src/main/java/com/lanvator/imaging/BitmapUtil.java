package com.lanvator.imaging;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Layer composition for the shot preview.
 */
public class BitmapUtil {

	/**
	 * Draws the layers in order, each stretched to width x height, onto a new bitmap of that
	 * size. Null or recycled layers are skipped; the layers themselves are kept.
	 */
	public static Bitmap stackScaled(Bitmap[] layers, int width, int height) {
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Rect dst = new Rect(0, 0, width, height);
		for (Bitmap layer : layers) {
			if (layer != null && !layer.isRecycled())
				canvas.drawBitmap(layer, null, dst, null);
		}
		return result;
	}
}
