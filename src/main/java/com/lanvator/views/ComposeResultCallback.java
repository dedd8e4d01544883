/*
 * Takes role-list results from any thread and posts a ResultApplier on uiHandler, passing along
 * the tab index and item index fixed at construction.
 */
package com.lanvator.views;

import com.lanvator.listener.VarargsCallback;

class ComposeResultCallback implements VarargsCallback {
    final EditFragment controller;
    final int tabIndex;
    final int index;

    ComposeResultCallback(final EditFragment controller, final int tabIndex, final int index) {
        this.controller = controller;
        this.tabIndex = tabIndex;
        this.index = index;
    }

    @Override
    public void dispatch(final Object... args) {
        controller.uiHandler.post(new ResultApplier(this, args));
    }
}
