/*
 * Wraps a progress bar so that running this task calls its reset method.
 */
package com.baidu.searchbox.ui;

class ProgressResetRunnable implements Runnable {
    final EfficientProgressBar progressBar;
    ProgressResetRunnable(final EfficientProgressBar progress) {
        progressBar = progress;
    }

    @Override
    public void run() {
        progressBar.reset();
    }

}
