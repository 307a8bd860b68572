/*
 * Sends message 0 to the fragment's handler on each timer run, so the handler's thread, not the
 * timer thread, does the work.
 */
package com.baidu.bainuosdk.local.home;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask
{
    final HomePageFragment fragment;

    RefreshTimerTask(HomePageFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(0);
    }
}
