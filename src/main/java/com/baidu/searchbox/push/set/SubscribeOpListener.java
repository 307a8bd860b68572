/*
 * Forwards ImSdkManager's unsubscribe result and PA id to the ServiceSetState owned by the
 * SettingClickListener that started the request.
 */
package com.baidu.searchbox.push.set;

import com.baidu.searchbox.imsdk.ImSdkManager;

class SubscribeOpListener implements ImSdkManager.UnsubscribeCallback {

    final SettingClickListener clickListener;

    SubscribeOpListener(SettingClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onUnsubscribeResult(int result,
            long paId) {
        clickListener.state.onCancelSubscribeResult(result, paId);
    }
}
