/*
 * Turns HTTP JSON responses from a share request into ShareCallback events. Arrays go straight to
 * onArraySuccess. An object that contains error_code becomes onError with a ShareException
 * carrying that code, and any other object goes to onJsonSuccess. When a media type was set, it is
 * added under "mediatype" to the object before delivery. Transport failures become onError
 * wrapping the throwable.
 */
package com.baidu.searchbox.share;

import android.text.TextUtils;

import com.baidu.searchbox.share.network.http.handler.JsonResponseHandler;
import com.baidu.searchbox.share.social.core.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareResponseHandler extends JsonResponseHandler {
    protected ShareCallback listener;
    protected String mUrl;
    protected MediaType mediaType;

    public ShareResponseHandler(String str, ShareCallback shareCallback) {
        this.mUrl = str;
        this.listener = shareCallback;
    }

    public ShareResponseHandler(MediaType mediaType2, String str, ShareCallback shareCallback) {
        this(str, shareCallback);
        this.mediaType = mediaType2;
    }

    @Override
    protected void onSuccess(JSONArray jSONArray) {
        if (this.listener != null) {
            this.listener.onArraySuccess(jSONArray);
        }
    }

    @Override
    protected void onSuccess(JSONObject jSONObject) {
        // A response counts as an error whenever the key is present, even if the HTTP request
        // itself succeeded.
        if (jSONObject.has("error_code")) {
            try {
                int i = jSONObject.getInt("error_code");
                if (this.mediaType != null && !TextUtils.isEmpty(this.mediaType.toString())) {
                    // Because the media type is added before the exception is built, it ends up in
                    // the exception message through jSONObject.toString().
                    jSONObject.put("mediatype", this.mediaType);
                }
                if (this.listener != null) {
                    this.listener.onError(new ShareException(i, jSONObject.toString()));
                }
            } catch (JSONException e) {
                if (this.listener != null) {
                    this.listener.onError(new ShareException("response format for " + this.mUrl + " invalid"));
                }
            }
        } else if (this.listener != null) {
            if (this.mediaType != null && !TextUtils.isEmpty(this.mediaType.toString()) && jSONObject != null) {
                try {
                    jSONObject.put("mediatype", this.mediaType);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
            this.listener.onJsonSuccess(jSONObject);
        }
    }

    @Override
    protected void onFailure(Throwable th, String str) {
        if (this.listener != null) {
            // The str argument is not used. The code is -1 unless the throwable is itself a
            // ShareException.
            this.listener.onError(new ShareException(th));
        }
    }
}
