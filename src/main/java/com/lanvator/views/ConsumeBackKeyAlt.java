/*
 * Back-key interceptor with the same body as ConsumeBackKey: it returns true on every back press.
 */
package com.lanvator.views;

import com.lanvator.widgets.LoadingDialog;

class ConsumeBackKeyAlt implements LoadingDialog.BackKeyInterceptor {

    final EditFragment fragment;

    ConsumeBackKeyAlt(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onBackKey() {
        return true;
    }
}
