/*
 * Posted to the UI handler when the plugin list request gets no response. It does the same as
 * FetchErrorRunnable: it frees pendingRefresh for another fetch, toasts the error code and clears
 * the network list.
 */
package com.baidu.searchbox.developer;

import android.widget.Toast;

class FetchNoResponseRunnable implements Runnable {
    FetchNoResponseRunnable(PluginListResponseHandler parent, int errorCode) {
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
