/*
 * Handles the plugin's reply to a wallet expose-data request. It unwraps the statusCode and
 * responseData fields, hands responseData to WalletManager.parseWalletExposeData, and reports the
 * resulting list to an ExposeDataListener, or null when the reply is empty, unsuccessful or
 * malformed. Each call to the listener passes false as its first argument.
 */
package com.baidu.searchbox.wallet;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.plugin.api.InvokeCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ExposeDataCallback implements InvokeCallback {
    final WalletManager manager;
    final WalletManager.ExposeDataListener listener;
    ExposeDataCallback(WalletManager walletManager, WalletManager.ExposeDataListener listener) {
        this.manager = walletManager;
        this.listener = listener;
    }

    @Override
    public void onResult(int statusCode, String response) {
        // A non-zero outer status returns without calling the listener at all, unlike the
        // empty-reply and error cases below, which report null.
        if (statusCode == 0) {
            try {
                if (TextUtils.isEmpty(response))
                    listener.onExposeDataResult(false, null);
                else {
                    JSONObject jo = new JSONObject(response);
                    int state = jo.optInt("statusCode");
                    String result = jo.optString("responseData");
                    if (WalletManager.DEBUG) {
                        Log.d("WalletManager", "getWalletOuter onReceived state="+state+", result="+result);
                    }
                    // The inner statusCode defaults to 0 when the key is missing, so such a reply
                    // counts as success.
                    if (state != 0) {
                        listener.onExposeDataResult(false, null);
                        return;
                    }
                    if (TextUtils.isEmpty(result)) {
                        listener.onExposeDataResult(false, null);
                    } else {
                        // The parser returns null when fewer than three valid items are found, so
                        // the listener can still receive null on this path.
                        List<WalletManager.WalletExposeItem> exposeItems = manager.parseWalletExposeData(result);
                        listener.onExposeDataResult(false, exposeItems);
                    }
                }
            } catch (JSONException e) {
                // A malformed reply is reported to the listener as null rather than rethrown; the
                // stack trace prints only in debug builds.
                if (WalletManager.DEBUG) {
                    e.printStackTrace();
                }
                listener.onExposeDataResult(false, null);
            }
        }
    }
}
