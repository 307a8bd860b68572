/*
 * Adapts the IM SDK's disturb-setting status listener to the manager's DisturbCallback, logging
 * the outcome in debug builds.
 */
package com.baidu.searchbox.imsdk;

import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.chatuser.IStatusListener;

class PaDisturbStatusListener implements IStatusListener {
    final ImSdkManager imSdkManager;
    final ImSdkManager.DisturbCallback callback;

    PaDisturbStatusListener(ImSdkManager imSdkManager, ImSdkManager.DisturbCallback callback) {
        this.imSdkManager = imSdkManager;
        this.callback = callback;
    }

    @Override
    public void onResult(int errno, String errMsg, int type, long paId) {
        if (ImSdkManager.DEBUG) {
            Log.i("ImSdkManager", "setPaDisturb onResult errno:" + errno +
                    ",errMsg:" + errMsg +
                    ",paid" + paId);
        }
        if (this.callback != null) {
            // The arguments are reordered: the SDK reports errno, message, type and id, while the
            // callback takes the id first. A null callback drops the result.
            this.callback.onResult(paId, errno, errMsg, type);
        }
    }
}
