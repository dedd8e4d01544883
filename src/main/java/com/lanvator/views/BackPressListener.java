/*
 * Back-key hook for the loading dialog that drops the editor model's current task when a model
 * exists.
 */
package com.lanvator.views;

import com.lanvator.widgets.LoadingDialog;

class BackPressListener implements LoadingDialog.BackKeyInterceptor {
    final EditFragment controller;

    BackPressListener(final EditFragment controller) {
        this.controller = controller;
    }

    @Override
    public boolean onBackKey() {
        if (controller.model != null) {
            controller.model.removeCurrentTask();
        }
        // False in every case, even with no model.
        return false;
    }
}
