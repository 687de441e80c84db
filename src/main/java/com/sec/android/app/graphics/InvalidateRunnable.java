package com.sec.android.app.graphics;

/**
 * Runnable that requests a redraw of the MainVI's waveView when run.
 */
class InvalidateRunnable implements Runnable {
    final MainVI view;

    InvalidateRunnable(MainVI view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.waveView.invalidate();
    }
}
