/*
 * Callback with the same body as DefaultSelectionCallback. The second argument's text sets
 * primaryPicker's query and the third, parsed as an integer, sets its selectedId; extra arguments
 * are ignored.
 */
package com.lanvator.views;

import com.lanvator.listener.VarargsCallback;

class SelectionCallback implements VarargsCallback {

    final EditFragment fragment;

    SelectionCallback(EditFragment fragment) {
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
