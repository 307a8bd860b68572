/*
 * Receives the result of an accept-push request from ImSdkManager. When the result is 1, it
 * reloads the subscribed-PA record for the page's app id and copies that record's push flag into
 * the page's site info.
 */
package com.baidu.searchbox.push.set;

import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.subscribes.SiteSubscribeInfo;

class ImStateListener implements
        ImSdkManager.AcceptPushCallback {

    final ServiceSetState state;

    ImStateListener(ServiceSetState state) {
        this.state = state;
    }

    @Override
    public void onAcceptPushResult(int result, long einId) {
        // Any other result leaves the page's site info unchanged.
        if (result == 1) {
            SiteSubscribeInfo lists = ImSdkManager
                    .getInstance(
                            state.activity)
                    .findSubscribedPa(state.mAppId);
            state.mSiteInfo.setPushEnabled(lists.isPushEnabled());
        }
    }
}
