/*
 * Same query and selectedId update as SelectionCallback, but any exception, such as non-numeric
 * third-argument text or a null argument, is caught and ignored. The query may already have
 * changed when that happens.
 */
package com.lanvator.views;

import com.lanvator.listener.VarargsCallback;

class SafeSelectionCallback implements VarargsCallback {

    final EditFragment fragment;

    SafeSelectionCallback(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dispatch(Object... args) {
        try {
            if (args.length > 1) {
                fragment.primaryPicker.setQuery(args[1].toString());
            }
            if (args.length > 2) {
                fragment.primaryPicker.selectedId = Integer.valueOf(args[2].toString());
            }
        } catch (Exception e) {
            // do nothing
        }
    }
}
