/*
 * Back-key hook for the composing dialog: pressing back cancels all work of the fragment's shot
 * manager, then returns false.
 */
package com.lanvator.views;

import com.lanvator.widgets.LoadingDialog;

class ComposeCallback implements LoadingDialog.BackKeyInterceptor {
    final PreviewClickListener parent;

    ComposeCallback(PreviewClickListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onBackKey() {
        parent.fragment.shotManager.cancelAll();
        return false;
    }
}
