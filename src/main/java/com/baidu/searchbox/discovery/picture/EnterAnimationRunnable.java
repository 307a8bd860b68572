/*
 * Runnable that PhotoLoadListener posts 100 ms after the photo is displayed; when it runs it
 * starts the fragment's zoom-in entry animation.
 */
package com.baidu.searchbox.discovery.picture;

class EnterAnimationRunnable implements Runnable {
    final PhotoLoadListener loadListener;

    EnterAnimationRunnable(PhotoLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void run() {
        loadListener.fragment.startEnterAnimation();
    }
}
