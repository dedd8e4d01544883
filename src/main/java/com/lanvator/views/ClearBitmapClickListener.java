/*
 * Click handler that hides the clicked view and frees the fragment's bitmap. The bitmap is
 * recycled unless it is null or already recycled, then the reference is cleared and dropped.
 */
package com.lanvator.views;

import android.graphics.Bitmap;
import android.view.View;

class ClearBitmapClickListener implements View.OnClickListener {

    final EditFragment fragment;

    ClearBitmapClickListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        // Both catch clauses are empty, so any failure here still leaves the view hidden.
        try {
            Bitmap oldBitmap = fragment.bitmapRef.get();
            if (oldBitmap != null && !oldBitmap.isRecycled()) {
                oldBitmap.recycle();
            }
            fragment.bitmapRef.clear();
            fragment.bitmapRef = null;
        } catch (OutOfMemoryError error) {
        } catch (Exception e) {
        }
    }
}
