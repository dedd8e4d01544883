/*
 * Back-key interceptor that recycles the model's bitmaps and returns false, unlike the
 * interceptors that return true.
 */
package com.lanvator.views;

import com.lanvator.widgets.LoadingDialog;

class ImageCacheBackKey implements LoadingDialog.BackKeyInterceptor {

    final EditFragment fragment;

    ImageCacheBackKey(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onBackKey() {
        fragment.model.recycleBitmaps();
        return false;
    }
}
