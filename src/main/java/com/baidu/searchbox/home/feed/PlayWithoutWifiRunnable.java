/*
 * Asks the activity's network receiver to play without Wi-Fi; if no receiver was created yet,
 * nothing happens.
 */
package com.baidu.searchbox.home.feed;

class PlayWithoutWifiRunnable implements Runnable {

    final ShortVideoDetailActivity.ShortVideoJsCallback holder;

    PlayWithoutWifiRunnable(ShortVideoDetailActivity.ShortVideoJsCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (null != holder.activity.mNetworkManager) {
            holder.activity.mNetworkManager.playWithoutWifi();
        }
    }

}
