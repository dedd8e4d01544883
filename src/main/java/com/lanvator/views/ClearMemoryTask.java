/*
 * Runnable that recycles the fragment's growBitmap, requests garbage collection and reloads the
 * image. If any of these steps runs out of memory, it shows an out-of-memory toast instead.
 */
package com.lanvator.views;

import com.lanvator.imaging.BitmapUtil2;
import com.lanvator.view.R;
import com.lanvator.widgets.ToastHelper;

class ClearMemoryTask implements Runnable {

    final EditFragment fragment;

    ClearMemoryTask(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // 清理growBitmap
            BitmapUtil2.recycle(fragment.growBitmap);
            System.gc();
            fragment.loadImage();
        } catch (OutOfMemoryError error) {
            ToastHelper.showToast(fragment.getActivity(), R.string.cropper_out_of_menmory);
        }
    }
}
