/*
 * Handler bound to the fragment that ends the pull-to-refresh animation on message 1 and drops
 * every other message. Because dispatchMessage itself is overridden, posted Runnables and
 * handleMessage are bypassed too.
 */
package com.baidu.bainuosdk.local.city;

import android.os.Handler;
import android.os.Message;

class CityMessageHandler extends Handler {
    final CitySelectFragment fragment;

    CityMessageHandler(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
        case 1:
            fragment.pullToRefreshList.onRefreshComplete();
            break;
        default:
            break;

        }
    }
}
