/*
 * Runs on the activity's handler when a request gets no response. It clears the fetching flag,
 * shows the given code in a toast, and empties the network data container.
 */
package com.baidu.searchbox.developer;

import android.widget.Toast;

class NoResponseToastRunnable implements Runnable {
    final PluginCenterListResponseHandler parent;

    /**
     * PluginCenterListResponseHandler passes the status code it receives from handleNoResponse.
     */
    final int errorCode;

    NoResponseToastRunnable(PluginCenterListResponseHandler parent, int errorCode) {
        this.parent = parent;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        parent.activity.isFetchingNetworkData = false;
        Toast.makeText(parent.activity,
                "数据获取异常:" + errorCode, Toast.LENGTH_LONG).show();
        parent.activity.networkDataContainer.removeAllViews();
    }
}
