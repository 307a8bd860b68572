/*
 * Receives the ad-block result and posts either the success or the failure runnable to the main
 * handler, so the reload and toast work runs there and not on the callback's thread.
 */
package com.baidu.browser.framework;

import com.baidu.searchbox.AppRuntime;

class AdBlockResultListener implements com.baidu.browser.abblock.AdBlockManager.ResultCallback {
    
    final FrameMenuItemListener owner;
    
    AdBlockResultListener(FrameMenuItemListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            AppRuntime.getMainHandler().post(new AdBlockSuccessRunnable(this));
        } else {
            AppRuntime.getMainHandler().post(new AdBlockFailureRunnable(this));
        }
    }

}
