package com.lanvator.views;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

    final SetTouchListenerTask task;

    ConsumeTouchListener(SetTouchListenerTask task) {
        this.task = task;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Relayout on every event, down and move included; the overlay's own tap
        // (ClearBitmapClickListener) then takes it, as a consumed touch would never reach it.
        task.fragment.relayout();
        return false;
    }
}
