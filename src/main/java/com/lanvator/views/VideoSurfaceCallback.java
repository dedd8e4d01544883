/*
 * Paints a newly created video surface white; size changes and destruction are ignored.
 */
package com.lanvator.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final VideoPlayer player;

    VideoSurfaceCallback(VideoPlayer player) {
        this.player = player;
    }

    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    public void surfaceCreated(SurfaceHolder holder) {
        Canvas canvas = null;
        try {
            // lockCanvas can return null. The drawColor call then throws and the catch absorbs it,
            // and the finally block posts only a canvas that was actually locked.
            canvas = holder.lockCanvas();
            canvas.drawColor(Color.WHITE);
        } catch (Exception e) {

        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {

    }
}
