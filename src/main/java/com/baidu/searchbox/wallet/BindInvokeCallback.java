/*
 * Receives the wallet plugin's reply to a bind-card request and passes its inner status and data
 * to a BindResultListener. A non-zero outer status code, or a reply that fails to parse, ends the
 * call without notifying the listener.
 */
package com.baidu.searchbox.wallet;

import com.baidu.searchbox.plugin.api.InvokeCallback;

import org.json.JSONException;
import org.json.JSONObject;

class BindInvokeCallback implements InvokeCallback {
    
    final WalletManager manager;
    final WalletManager.BindResultListener listener;
    BindInvokeCallback(WalletManager manager, WalletManager.BindResultListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onResult(int statusCode, String response) {
        if (statusCode == 0) {
            try {
                JSONObject jo = new JSONObject(response);
                // optInt and optString fall back to 0 and "" when a key is absent, so a reply of
                // {} reaches the listener as (0, "").
                int state = jo.optInt("statusCode");
                String payResult = jo.optString("responseData");
                listener.onBindResult(state, payResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
