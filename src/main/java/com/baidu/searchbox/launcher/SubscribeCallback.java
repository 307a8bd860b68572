/*
 * Receives the outcome of one subscribe request. On data it has the handler parse the response,
 * which also updates the follow cache. It then toasts any server message on the UI thread and
 * passes the parsed result on. On a status report it toasts a generic error and hands back the
 * result built before sending, whose success is false.
 */
package com.baidu.searchbox.launcher;

import android.text.TextUtils;

import com.baidu.searchbox.ui.common.data.DataRequest;
import com.baidu.searchbox.ui.common.data.DataSource;
import com.baidu.searchbox.ui.common.data.NetRequest;
import com.baidu.searchbox.util.Utility;

import org.json.JSONObject;

class SubscribeCallback implements DataRequest.Listener {
    final UserSubscribeHandler handler;

    final UserSubscribeHandler.ResponseCallback callback;

    final UserSubscribeHandler.SubscribeResult requestResult;

    SubscribeCallback(UserSubscribeHandler handler, UserSubscribeHandler.ResponseCallback callback, UserSubscribeHandler.SubscribeResult requestResult) {
        this.handler = handler;
        this.callback = callback;
        this.requestResult = requestResult;
    }

    /**
     * The callback gets the parsed result, not the pre-filled one. An empty message shows no
     * toast.
     */
    @Override
    public void onData(DataSource resource, JSONObject json) {
        UserSubscribeHandler.SubscribeResult result = handler.parseSubscribeResponse(json);
        if (!TextUtils.isEmpty(result.msg)) {
            Utility.runOnUiThread(new ToastMessageRunnable(result.msg));
        }
        if (callback != null) {
            callback.onResponse(result);
        }
    }

    @Override
    public void onStatus(DataSource resource, NetRequest.Status status) {
        // Every status report is treated as a failure, whatever the status value.
        Utility.runOnUiThread(new ErrorToastRunnable(this));
        if (callback != null) {
            callback.onResponse(this.requestResult);
        }
    }
}
