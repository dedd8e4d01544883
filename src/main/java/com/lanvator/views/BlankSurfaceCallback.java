/*
 * Fills a surface with white once, when the surface is first created; size changes and destruction
 * need no work here.
 */
package com.lanvator.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

 class BlankSurfaceCallback implements SurfaceHolder.Callback {
	final MultiMediaActivity activity;

	BlankSurfaceCallback(MultiMediaActivity multiMediaActivity) {
		activity = multiMediaActivity;
	}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Canvas cavas = null;
			try {
				// If lockCanvas yields null, drawColor throws and the catch absorbs it; the
				// finally then unlocks and posts only a canvas that was really locked.
				cavas = holder.lockCanvas();
				cavas.drawColor(Color.WHITE);
			} catch (Exception e) {
			} finally {
				if (cavas != null) {
					holder.unlockCanvasAndPost(cavas);
				}
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}
	}
