/*
 * Posted to the UI handler after a network exception: it clears pendingRefresh so
 * FetchPluginListClickListener accepts a new request, toasts the error code and empties the
 * network list.
 */
package com.baidu.searchbox.developer;

import android.widget.Toast;

class FetchErrorRunnable implements Runnable {
    FetchErrorRunnable(PluginListResponseHandler parent, int errorCode) {
        this.parent = parent;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        parent.activity.pendingRefresh = false;
        Toast.makeText(parent.activity, "数据获取异常:" + errorCode, 1).show();
        parent.activity.networkListContainer.removeAllViews();
    }

    final PluginListResponseHandler parent;
    final int errorCode;
}
