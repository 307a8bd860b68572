package com.baidu.searchbox.feedback;

import android.content.Context;

import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps another callback so the log level is set on the plugin before the caller hears of a
 * successful result.
 */
final class UfoLogLevelCallback implements InvokeCallback {

    final Context context;
    final InvokeCallback delegate;

    UfoLogLevelCallback(Context context, InvokeCallback delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override // com.baidu.searchbox.plugin.api.InvokeCallback
    public void onResult(int resultCode, String feedBackJson) {
        // The config is built before resultCode is checked. A put failure leaves it empty, and an
        // empty config is still sent.
        JSONObject config = new JSONObject();
        try {
            config.put("loglevel", 6);
        } catch (JSONException e) {
            if (FeedbackPlugin.DEBUG) {
                e.printStackTrace();
            }
        }
        // Only code 0 counts. On any other code sInit stays unchanged and the delegate is never
        // called.
        if (resultCode == 0) {
            PluginInvoker.invokePlugin(this.context, "com.baidu.ufosdk", "setLogLevel", "searchbox:", config.toString(), null, null, null, 0, null);
            FeedbackPlugin.sInit = true;
            // delegate may be null when only the init side effects are wanted.
            if (this.delegate != null) {
                this.delegate.onResult(resultCode, feedBackJson);
            }
        }
    }
}
