/*
 * Ends multi-window mode and then switches to the browser, reaching the main context through the
 * MultiWindowState held by MainContextHolder.
 */
package com.baidu.searchbox.ui.multiwindow;

class FinishMultiWindowRunnable implements Runnable {
    final MultiWindowState.MainContextHolder mOuter;

    FinishMultiWindowRunnable(final MultiWindowState.MainContextHolder outer) {
        mOuter = outer;
    }

    @Override
    public void run() {
        mOuter.multiWindowState.mMainContext.finishMultiWindow();
        mOuter.multiWindowState.mMainContext.switchToBrowser();
    }
}
