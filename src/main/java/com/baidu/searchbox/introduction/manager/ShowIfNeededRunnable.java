/*
 * Runnable that calls showIfNeeded on the given manager; scheduleShow uses it to run that call
 * through TaskScheduler.
 */
package com.baidu.searchbox.introduction.manager;

class ShowIfNeededRunnable implements Runnable {
    final IntroductionMaskManager manager;

    ShowIfNeededRunnable(IntroductionMaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.showIfNeeded();
    }
}
