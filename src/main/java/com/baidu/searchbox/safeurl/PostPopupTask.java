/*
 * Deferred popup request that the manager posts to the anchor view, so the safe popup is built on
 * the view's thread.
 */
package com.baidu.searchbox.safeurl;

import android.view.View;

class PostPopupTask implements Runnable {
    final SafeUrlManager host;
    final boolean needPayCheck;
    final View anchorView;
    final int popupType;

    PostPopupTask(SafeUrlManager self, boolean checkPay, View view, int type) {
        host = self;
        needPayCheck = checkPay;
        anchorView = view;
        popupType = type;
    }

    @Override
    public void run() {
        // Without a pay check the popup always shows and does not close by itself; with one,
        // shouldShowPayPopup decides, and the popup closes after the configured timeout.
        if (!needPayCheck) {
            host.showSafePopupWithTimeout(anchorView, popupType, needPayCheck);
        } else {
            if (host.shouldShowPayPopup(popupType)) {
                host.showSafePopupWithTimeout(anchorView, popupType, needPayCheck);
            }
        }
    }

}
