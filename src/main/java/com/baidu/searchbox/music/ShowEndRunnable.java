/*
 * Runs 300 ms after the show animation starts and clears the mini bar's animating flag.
 */
package com.baidu.searchbox.music;

final class ShowEndRunnable implements Runnable {

    final MiniPlayerView host;

    ShowEndRunnable(MiniPlayerView host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.animating = false;
    }
}
