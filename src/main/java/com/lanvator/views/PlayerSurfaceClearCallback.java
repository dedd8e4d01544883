/*
 * A surface callback for OneKeyMakePlayer that paints each newly created surface white; surface
 * changes and destruction take no action.
 */
package com.lanvator.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

class PlayerSurfaceClearCallback implements SurfaceHolder.Callback {
    final OneKeyMakePlayer activity;

    PlayerSurfaceClearCallback(OneKeyMakePlayer activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Declared outside the try so that finally can tell whether a canvas was actually locked.
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            canvas.drawColor(Color.WHITE);
        } catch (Exception e) {
        } finally {
            // Only a canvas that lockCanvas returned is unlocked and posted. If lockCanvas gives
            // null, drawColor throws, the catch takes it, and the surface stays unpainted.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
}
