/*
 * Runs on the activity's handler after a network exception. It clears the fetching flag so new
 * fetches are allowed, shows the error code in a toast, and empties the network data container.
 */
package com.baidu.searchbox.developer;

import android.widget.Toast;

class NetExceptionToastRunnable implements Runnable {
    final PluginCenterListResponseHandler parent;

    final int errorCode;

    NetExceptionToastRunnable(PluginCenterListResponseHandler parent, int errorCode) {
        this.parent = parent;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // Must be reset here, or every later refresh tap would only show the busy toast.
        parent.activity.isFetchingNetworkData = false;
        Toast.makeText(parent.activity,
                "数据获取异常:" + errorCode, Toast.LENGTH_LONG).show();
        parent.activity.networkDataContainer.removeAllViews();
    }
}
