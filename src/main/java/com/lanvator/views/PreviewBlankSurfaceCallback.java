/*
 * Fills the preview player's surface with white as soon as it is created; size changes and
 * destruction are ignored.
 */
package com.lanvator.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

class PreviewBlankSurfaceCallback implements SurfaceHolder.Callback {

    private final PreviewPlayer player;

    PreviewBlankSurfaceCallback(PreviewPlayer player) {
        this.player = player;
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
            // If lockCanvas returns null or drawing throws, the catch swallows it and no frame is
            // posted; unlockCanvasAndPost runs only for a canvas that was locked, since posting
            // without a lock is not allowed.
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
