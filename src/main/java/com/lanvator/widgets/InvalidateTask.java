/*
 * Runnable that asks the progress bar held by its ProgressRedrawTask to redraw itself; that task
 * posts it with a 10 ms delay.
 */
package com.lanvator.widgets;

class InvalidateTask implements Runnable {
    
    final ProgressRedrawTask redrawTask;
    
    InvalidateTask(ProgressRedrawTask redrawTask) {
        this.redrawTask = redrawTask;
    }
    
    @Override
    public void run() {
        this.redrawTask.progressBar.invalidate();
    }
}
