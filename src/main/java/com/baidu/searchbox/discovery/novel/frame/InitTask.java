/*
 * Runnable that runs the frame's one-time setup, posted from onCreateView with a delay.
 */
package com.baidu.searchbox.discovery.novel.frame;

class InitTask implements Runnable {
    final NovelSearchFrame searchFrame;

    InitTask(NovelSearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public void run() {
        searchFrame.init();
    }
}
