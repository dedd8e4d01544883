/*
 * Paints the comment screen's background surface white once, when it is created, and ignores size
 * changes and destruction.
 */
package com.lanvator.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

class CommentBlankSurfaceCallback implements SurfaceHolder.Callback {

  	private final VideoCommentFragment fragment;
  	
  	CommentBlankSurfaceCallback(VideoCommentFragment fragment) {
  		this.fragment = fragment;
  	}
  	
  	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

  	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

  	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Canvas canvas = null;
		try {
			// If lockCanvas returns null or drawing throws, the catch swallows the exception and
			// nothing is drawn; the finally block posts only a canvas that was actually locked,
			// keeping lock and unlock paired.
			canvas = holder.lockCanvas();
			canvas.drawColor(Color.WHITE);
		} catch (Exception ex) {

		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
