/*
 * Callback that feeds its varargs into primaryPicker. The second argument's text becomes the query
 * and the third is parsed into selectedId; non-numeric third text throws.
 */
package com.lanvator.views;

import com.lanvator.listener.VarargsCallback;

class DefaultSelectionCallback implements VarargsCallback {

    final EditFragment fragment;

    DefaultSelectionCallback(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dispatch(Object... args) {
        if (args.length > 1) {
            fragment.primaryPicker.setQuery(args[1].toString());
        }
        if (args.length > 2) {
            fragment.primaryPicker.selectedId = Integer.valueOf(args[2].toString());
        }
    }
}
