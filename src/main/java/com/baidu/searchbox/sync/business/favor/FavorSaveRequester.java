/*
 * Pushes the local favorite changes to the sync push URL as a form field named data that holds
 * URL-encoded JSON. The JSON carries the payload's type under cate and one object per
 * TypedSyncData under items. Each item's encodedValue is parsed back into a JSON object, so the
 * server receives nested JSON rather than a string. upload and uploadSync send nothing for a null
 * payload or an empty item list, which lets FavorSyncRequester go straight to the pull.
 */
package com.baidu.searchbox.sync.business.favor;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.sync.core.data.SyncPayload;
import com.baidu.searchbox.sync.core.data.TypedSyncData;
import com.baidu.searchbox.sync.core.network.HttpSyncSender;
import com.baidu.searchbox.sync.core.network.SyncCallback;
import com.baidu.searchbox.sync.core.network.SyncResponse;
import com.baidu.searchbox.sync.util.SyncLog;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.webkit.sdk.internal.wormholeSDK.Http2Wormhole;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavorSaveRequester extends HttpSyncSender {
    public FavorSaveRequester(Context context) {
        super(context);
    }

    @Override
    protected String getServerUrl() {
        return UrlProcessor.getInstance(Http2Wormhole.mContext).processUrl(SearchBoxConfig.SyncUrls.getSyncPushUrl());
    }

    @Override
    protected String getContentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    protected String toPostData(SyncPayload payload) {
        String postData = null;
        if (payload != null) {
            JSONObject data = new JSONObject();
            try {
                data.put("cate", payload.mType);

                JSONArray itemsJson = new JSONArray();

                // A null item list still produces an empty items array rather than leaving the key
                // out.
                if (payload.items != null) {
                    for (TypedSyncData syncData : payload.items) {
                        JSONObject json = new JSONObject();
                        // The fields map across names: dataTag goes out as cmd, dataKey as ukey,
                        // dataType as sid and dataSource as time. FavorSyncTask reads the push
                        // reply back with the same keys.
                        json.put("cmd", syncData.dataTag);
                        json.put("ukey", syncData.dataKey);
                        json.put("sid", syncData.dataType);
                        json.put("time", syncData.dataSource);
                        // An empty encodedValue sends an empty object. Text that is not a JSON
                        // object throws JSONException, which drops the whole body, not just this
                        // item.
                        json.put("data", !TextUtils.isEmpty(syncData.encodedValue) ?
                                new JSONObject(syncData.encodedValue) : new JSONObject());
                        itemsJson.put(json);
                    }
                }

                data.put("items", itemsJson);

                try {
                    postData = "data=" + URLEncoder.encode(data.toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    SyncLog.d("FavorSaveRequester", " exception ", e);
                    postData = null;
                }
            } catch (JSONException e) {
                SyncLog.e("FavorSaveRequester", "exception", e);
            }
        }

        return postData;
    }

    @Override
    public boolean upload(SyncPayload payload, SyncCallback callback) {
        // An empty batch returns false, so FavorSyncRequester moves directly to the pull.
        return payload != null && payload.items != null && !payload.items.isEmpty() &&
                super.upload(payload, callback);
    }

    @Override
    public SyncResponse uploadSync(SyncPayload payload) throws IOException {
        // Follows the same rule as upload; null means nothing was sent.
        return payload != null && payload.items != null && !payload.items.isEmpty() ?
                super.uploadSync(payload) : null;
    }
}
