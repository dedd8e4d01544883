/*
 * Runnable that posts an InvalidateTask on the progress bar's handler each time it runs, so the
 * bar is redrawn 10 ms later.
 */
package com.lanvator.widgets;

class ProgressRedrawTask implements Runnable {
    
    final OProgressBar progressBar;
    
    ProgressRedrawTask(OProgressBar progressBar) {
        this.progressBar = progressBar;
    }
    
    @Override
    public void run() {
        this.progressBar.handler.postDelayed(new InvalidateTask(this), 10L);
    }
}
