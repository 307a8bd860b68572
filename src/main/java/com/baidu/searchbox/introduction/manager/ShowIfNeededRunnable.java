package com.baidu.searchbox.introduction.manager;

/**
 * Task body for scheduleShow. Runs showIfNeeded on the "introduction" executor thread.
 */
class ShowIfNeededRunnable implements Runnable {
    final IntroductionManager2 manager;

    ShowIfNeededRunnable(IntroductionManager2 introductionManager2) {
        this.manager = introductionManager2;
    }

    @Override
    public void run() {
        this.manager.showIfNeeded();
    }
}
