/*
 * Task that refreshes the light browser view of the activity it reaches through its
 * EnterGroupCallbackAdapter holder.
 */
package com.baidu.searchbox.account.im;

/**
 * light browser refresh runnable
 */
class LightBrowserRefreshRunnable implements Runnable {

    final EnterGroupCallbackAdapter holder;

    LightBrowserRefreshRunnable(EnterGroupCallbackAdapter holder){
        this.holder = holder;
    }
    @Override
    public void run() {
        holder.activity.mLightBrowserView.refresh();
    }

}
