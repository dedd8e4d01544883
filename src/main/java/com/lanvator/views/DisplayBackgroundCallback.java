/*
 * Only surfaceCreated draws: it locks the holder's canvas, fills it and posts it back, while size
 * changes and destruction are left alone.
 */
package com.lanvator.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

import com.lanvator.view.NavigateActivity;

/**
 * Paints the background surface white once, when it is created (VideoPlayer, PlayerWithCommentActivity).
 */
class DisplayBackgroundCallback implements SurfaceHolder.Callback {
	final NavigateActivity owner;

	DisplayBackgroundCallback(NavigateActivity owner) {
		this.owner = owner;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Canvas canvas = null;
		try {
			canvas = holder.lockCanvas();
			canvas.drawColor(Color.WHITE);
		} catch (Exception ex) {
		} finally {
			// lockCanvas may return null, and drawColor on null throws and is swallowed; only a
			// canvas that was really locked is unlocked and posted.
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

}
