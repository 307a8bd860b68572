/*
 * Calls restart on the held GifView each time it runs.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

class GifRefreshTask implements Runnable {
    final GifView gifView;

    GifRefreshTask(GifView view) {
        gifView = view;
    }

    @Override
    public void run() {
        gifView.restart();
    }
}
