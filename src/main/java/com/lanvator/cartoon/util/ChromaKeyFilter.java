/*
 * Makes a recolored copy of a bitmap. Pixels whose RGB lies within distance 20 of the key color
 * take the replacement color, and the rest keep their color or turn black depending on
 * isBackground. Every written pixel is fully opaque, and apply recycles the input bitmap.
 */
package com.lanvator.cartoon.util;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ChromaKeyFilter {

	/**
	 * red, green, blue and packed are per-pixel working values held in fields, so one instance
	 * must not run apply on two threads at once.
	 */
	int red;

	int green;

	int blue;

	int packed;

	ScaledBitmap scaledBmp;

	private int keyColor;
	private int replaceColor;
	int pixelCount;

	public ChromaKeyFilter(int keyColor, int replaceColor) {
		this.keyColor = keyColor;
		this.replaceColor = replaceColor;
	}

	public Bitmap apply(Bitmap inbmp, boolean isBackground) {

		if (inbmp == null)
			return null;

		scaledBmp = new ScaledBitmap(inbmp, 1, 1);

		Bitmap outputBmp = Bitmap.createBitmap(scaledBmp.getWidth(),
				scaledBmp.getHeight(), Bitmap.Config.ARGB_8888);

		pixelCount = scaledBmp.getWidth() * scaledBmp.getHeight();
		int[] in = new int[pixelCount];
		int[] out = new int[pixelCount];

		in = scaledBmp.getPixels(in, 0, 0);

		for (int y = 0; y < scaledBmp.getHeight(); ++y) {
			for (int x = 0; x < scaledBmp.getWidth(); ++x) {

				// A pixel whose whole value is 0 is skipped and stays transparent, since the new
				// bitmap starts with every pixel 0.
				if (in[y * scaledBmp.getWidth() + x] == 0) {
					out[y * scaledBmp.getWidth() + x] = in[y
							* scaledBmp.getWidth() + x];
					continue;
				}

				red = (in[y * scaledBmp.getWidth() + x] & 0x00FF0000) >> 16;
				green = (in[y * scaledBmp.getWidth() + x] & 0x0000FF00) >> 8;
				blue = (in[y * scaledBmp.getWidth() + x] & 0x000000FF);
				// Example: key (0,255,0) and pixel (10,250,5) give sqrt(100+25+25), about 12.2,
				// which is under 20, so the pixel is replaced.
				double colorDistance = Math.sqrt(Math.pow(red
						- Color.red(keyColor), 2)
						+ Math.pow(green - Color.green(keyColor), 2)
						+ Math.pow(blue - Color.blue(keyColor), 2));
				if (colorDistance < 20) {
					red = Color.red(this.replaceColor);
					green = Color.green(this.replaceColor);
					blue = Color.blue(this.replaceColor);
				} else if (!isBackground) {
					red = 0;
					green = 0;
					blue = 0;
				}

				packed = red << 16 | green << 8 | blue;
				int color = Color.argb(255, red, green, blue);
				outputBmp.setPixel(x, y, color);
			}
		}

		if (inbmp != null && !inbmp.isRecycled()) {
			inbmp.recycle();
		}

		return outputBmp;
	}
}
