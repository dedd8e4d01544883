/*
 * Back-key interceptor for a loading dialog that returns true on every back press, unlike
 * ImageCacheBackKey.
 */
package com.lanvator.views;

import com.lanvator.widgets.LoadingDialog;

class ConsumeBackKey implements LoadingDialog.BackKeyInterceptor {

    final EditFragment fragment;

    ConsumeBackKey(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onBackKey() {
        return true;
    }
}
