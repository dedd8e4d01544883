package com.lanvator.views;

class SetTouchListenerTask implements Runnable {

    final EditFragment fragment;

    SetTouchListenerTask(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Every overlay touch then triggers relayout before the overlay's tap handling.
        fragment.overlayView.setOnTouchListener(new ConsumeTouchListener(this));
    }
}
