/*
 * When run, sets the shared loader's payHintPending flag to true, and does nothing else.
 */
package com.baidu.searchbox.story;

class ActivateRunnable implements Runnable {
    final DataServiceCallbackImpl storyLoader;

    ActivateRunnable(DataServiceCallbackImpl loader) {
        this.storyLoader = loader;
    }

    @Override
    public void run() {
        storyLoader.payHintPending = true;
    }
}
