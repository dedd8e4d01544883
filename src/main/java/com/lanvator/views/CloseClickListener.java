/*
 * Hides the clicked view and releases the fragment's soft-referenced bitmap and drawable,
 * recycling the bitmap first if it is still alive.
 */
package com.lanvator.views;

import android.graphics.Bitmap;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ShotListFragment fragment;

    CloseClickListener(ShotListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        try {
            Bitmap foreground = fragment.bitmapCache.get();
            // get() may return null once the soft reference has been cleared, so the null check
            // guards the recycle call.
            if ((foreground != null) && (!foreground.isRecycled())) {
                foreground.recycle();
            }

            fragment.bitmapCache.clear();
            fragment.drawableCache.clear();
            fragment.bitmapCache = null;
            fragment.drawableCache = null;
        } catch (Exception ex) {
        }
    }
}
