/*
 * Network request for user follow data whose settings are copied from a DataSource config.
 * Responses go to a dedicated handler, which calls back into dispatchStatus or dispatchResponse.
 * These post the result to the UI thread, where the notify tasks hand it to the listener along
 * with the current config.
 */
package com.baidu.searchbox.home.feed.userfollow;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.ui.common.data.DataRequest;
import com.baidu.searchbox.ui.common.data.DataSource;
import com.baidu.searchbox.ui.common.data.NetRequest;
import com.baidu.searchbox.util.Utility;

import java.util.List;

import org.json.JSONObject;

public class UserFollowDataRequest extends NetRequest {
    DataRequest.Listener listener = null;
    DataSource requestConfig;
    private ResponseCallback.ResponseHandler2<JSONObject> responseHandler = new UserFollowResponseHandler(this);

    public UserFollowDataRequest(Context context, DataSource config, DataRequest.Listener listen) {
        // config must be non-null, since its action name and type are read first.
        super(context, config.getActionName(), config.getType());

        listener = listen;
        requestConfig = config;

        setNeedsUrlProcessing(config.isUrlProcessing());
        setNeedsCache(config.isNeedsCache());
        setNeedsLocation(config.isNeedsLocation());
        setShouldRetry(config.isShouldRetry());
        setTimeOut(config.getTimeOut());

        // Extra params are set only when non-empty, so both null and "" leave the request's
        // default.
        if (!TextUtils.isEmpty(config.getExtraParams())) {
            setExtraParams(config.getExtraParams());
        }

    }

    /**
     * This also changes the config later passed to listeners, because the notify tasks read it
     * when they run.
     */
    public void setRequestConfig(DataSource config) {
        requestConfig = config;
    }

    @Override
    public List<RequestParam<?>> getParams() {
        // A null config yields null params.
        return requestConfig != null ? requestConfig.getParams() : null;
    }

    @Override
    public ResponseCallback.ResponseHandler2<JSONObject> getResponseHandler() {
        return responseHandler;
    }


    void dispatchStatus(NetRequest.Status status) {
        // Posting to the UI thread means listeners are called there whatever thread the handler
        // runs on.
        Utility.runOnUiThread(new StatusNotifyTask(this, status));
    }

    final void dispatchResponse(JSONObject response) {
        Utility.runOnUiThread(new ResponseNotifyTask(this, response));
    }
}
