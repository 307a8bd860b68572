/*
 * Posted by FullScreenTipsRunnable 3000 ms after the full-screen tip appears; it dismisses that
 * tip through the frame view held by the showing runnable.
 */
package com.baidu.browser.framework;

class FullScreenTipsDismissRunnable implements Runnable {
    
    final FullScreenTipsRunnable tipsRunnable;
    
    FullScreenTipsDismissRunnable(FullScreenTipsRunnable tipsRunnable) {
        this.tipsRunnable = tipsRunnable;
    }

    @Override
    public void run() {
        tipsRunnable.frameView.dismissFullScreenPopupTips();
    }
}
