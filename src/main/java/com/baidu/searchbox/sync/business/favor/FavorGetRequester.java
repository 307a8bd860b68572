/*
 * Sends the favorites pull request through HttpSyncSender. The server URL is the sync pull URL
 * passed through UrlProcessor, and the body is a single form field named data that holds
 * URL-encoded JSON. toPostData reads the type, the sync key and the action from a FavorSyncGroup
 * payload. upload and uploadSync refuse to send when the payload, its sync key or its type is
 * missing.
 */
package com.baidu.searchbox.sync.business.favor;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.sync.business.favor.model.FavorSyncGroup;
import com.baidu.searchbox.sync.core.data.SyncPayload;
import com.baidu.searchbox.sync.core.network.HttpSyncSender;
import com.baidu.searchbox.sync.core.network.SyncCallback;
import com.baidu.searchbox.sync.core.network.SyncResponse;
import com.baidu.searchbox.sync.util.SyncLog;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.webkit.sdk.internal.wormholeSDK.Http2Wormhole;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class FavorGetRequester extends HttpSyncSender {
    public FavorGetRequester(Context context) {
        super(context);
    }

    @Override
    protected String getServerUrl() {
        return UrlProcessor.getInstance(Http2Wormhole.mContext).processUrl(SearchBoxConfig.SyncUrls.getSyncPullUrl());
    }

    @Override
    protected String getContentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    protected String toPostData(SyncPayload payload) {
        // Stays null when the payload is null or when building or encoding the JSON fails, so no
        // body is produced.
        String postData = null;
        if (payload != null) {
            JSONObject data = new JSONObject();
            try {
                data.put("cate", payload.mType);
                data.put("lastid", payload.syncKey);

                // The cast needs the FavorSyncGroup built by FavorSyncTask.createRequest; any
                // other SyncPayload throws ClassCastException, which neither catch block handles.
                FavorSyncGroup favorSyncGroup = (FavorSyncGroup) payload;

                data.put("type", favorSyncGroup.getAction());

                try {
                    // The body is data= followed by the URL-encoded JSON, so braces and quotes go
                    // out as %7B and %22, matching the form content type above.
                    postData = "data=" + URLEncoder.encode(data.toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    SyncLog.d("FavorGetRequester", " exception ", e);
                }
            } catch (JSONException e) {
                SyncLog.d("FavorGetRequester", " exception ", e);
            }
        }

        return postData;
    }

    @Override
    public boolean upload(SyncPayload payload, SyncCallback callback) {
        // A null sync key or an empty type returns false without a request; FavorSyncCallback then
        // reports that the pull did not start.
        return payload != null && payload.syncKey != null && !TextUtils.isEmpty(payload.mType) &&
                super.upload(payload, callback);

    }

    @Override
    public SyncResponse uploadSync(SyncPayload payload) throws IOException {
        // Uses the same guard as upload, answering null instead of a response when the payload
        // cannot form a pull.
        return payload != null && payload.syncKey != null && !TextUtils.isEmpty(payload.mType) ?
                super.uploadSync(payload) : null;
    }
}
