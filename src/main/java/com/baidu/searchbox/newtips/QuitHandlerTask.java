/*
 * Posted to the manager's work thread to quit that HandlerThread from its own queue, after the
 * messages queued ahead of it.
 */
package com.baidu.searchbox.newtips;

class QuitHandlerTask implements Runnable {
    final NewTipsManager manager;

    QuitHandlerTask(NewTipsManager newTipsManager) {
        this.manager = newTipsManager;
    }

    @Override
    public void run() {
        this.manager.mHandlerThread.quit();
    }
}
