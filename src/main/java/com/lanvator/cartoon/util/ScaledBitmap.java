/*
 * Holds a copy of a bitmap scaled by sx and sy through a Matrix, and reads its size and pixels.
 */
package com.lanvator.cartoon.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ScaledBitmap {
	
	public Bitmap bitmap;
	
	public ScaledBitmap(Bitmap inbmp, float sx, float sy) {	
		// The field must be set before scaleBitmap runs, because getWidth and getHeight read it to
		// size the source region.
		this.bitmap = inbmp;
		this.bitmap = scaleBitmap(bitmap, sx, sy);
	}
	
	public int getWidth() {
		return bitmap.getWidth();
	}
	
	public int getHeight() {
		return bitmap.getHeight();
	}
	
	/**
	 * Fills the array from index 0 with a row stride of the bitmap's width, so it must hold at
	 * least width*height ints.
	 */
	public int[] getPixels(int[] pixels, int offset, int stride){
		bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
		return pixels;	
	}
	
	private Bitmap scaleBitmap(Bitmap bmp, float sx, float sy){
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.postScale(sx, sy);
		Bitmap alignedBmp = Bitmap.createBitmap(bmp, 0, 0, getWidth(), getHeight(), scaleMatrix, true);
		return alignedBmp;
	}

}
