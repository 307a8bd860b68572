/*
 * Pauses the short video activity's player when run, through the JavaScript callback holder.
 */
package com.baidu.searchbox.home.feed;

class PauseVideoRunnable implements Runnable {

    final ShortVideoDetailActivity.ShortVideoJsCallback holder;

    PauseVideoRunnable(ShortVideoDetailActivity.ShortVideoJsCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.pauseVideo();
    }
}
