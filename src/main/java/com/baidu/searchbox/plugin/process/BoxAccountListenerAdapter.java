/*
 * Turns account data received over IPC as a JSON string back into a JSONObject for a local
 * listener; failure codes pass through unchanged.
 */
package com.baidu.searchbox.plugin.process;

import com.baidu.android.app.account.plugin.AccountPluginManager;

import org.json.JSONException;
import org.json.JSONObject;

final class BoxAccountListenerAdapter extends OnPluginGetBoxAccountListener.Stub {

    final AccountPluginManager.OnPluginGetBoxAccountListener listener;

    BoxAccountListenerAdapter(AccountPluginManager.OnPluginGetBoxAccountListener listener) {
        this.listener = listener;
    }

    /**
     * A null string stays null. A string that fails to parse is also delivered to onSuccess as
     * null, so the listener sees success with no data rather than a failure. For example, "{}"
     * yields an empty JSONObject, while "abc" yields null.
     */
    @Override
    public void onSuccess(String json) {
        try {
            listener.onSuccess(json != null ? new JSONObject(json) : null);
        } catch (JSONException e) {
            if (PluginUtility.DEBUG) {
                e.printStackTrace();
            }
            listener.onSuccess(null);
        }
    }

    @Override
    public void onFailed(int code) {
        listener.onFailed(code);
    }
}
