/*
 * Decorates a ShareCallback so that every outcome first finishes the hosting activity and then
 * forwards the same event to the wrapped listener. The wrapped listener may be null, in which case
 * the activity is still finished. The activity must not be null, because finish is called on it in
 * each callback.
 */
package com.baidu.searchbox.share;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityFinishingCallback implements ShareCallback {
    private Activity activity;
    private ShareCallback listener;

    public ActivityFinishingCallback(Activity activity2, ShareCallback shareCallback) {
        this.activity = activity2;
        this.listener = shareCallback;
    }

    @Override
    public void onError(ShareException shareException) {
        // finish is requested before forwarding, so the listener always runs after the activity
        // has begun to close.
        this.activity.finish();
        if (this.listener != null) {
            this.listener.onError(shareException);
        }
    }

    @Override
    public void onShareDone() {
        this.activity.finish();
        if (this.listener != null) {
            this.listener.onShareDone();
        }
    }

    @Override
    public void onArraySuccess(JSONArray jSONArray) {
        this.activity.finish();
        if (this.listener != null) {
            this.listener.onArraySuccess(jSONArray);
        }
    }

    @Override
    public void onJsonSuccess(JSONObject jSONObject) {
        this.activity.finish();
        if (this.listener != null) {
            this.listener.onJsonSuccess(jSONObject);
        }
    }

    @Override
    public void onCancel() {
        this.activity.finish();
        if (this.listener != null) {
            this.listener.onCancel();
        }
    }
}
