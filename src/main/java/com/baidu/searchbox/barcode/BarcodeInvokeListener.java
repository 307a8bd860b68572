/*
 * Plugin callback that takes a JSON request string and reacts to one request. When methodName is
 * "shortcut" and the auto-refresh database helper reports that a refresh is due, it runs the cloud
 * desktop-shortcut protocol for the barcode shortcut type with the function-use strategy. Empty
 * input or unparsable JSON does nothing, and the call always returns null.
 */
package com.baidu.searchbox.barcode;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.database.AutoRefreshDbHelper;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.shortcut.CloudShortcutSpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeInvokeListener implements InvokeListener {

    private Context mContext;
    public BarcodeInvokeListener(Context context) {
        mContext = context;
    }

    @Override
    public String onExecute(String s) {
        if (AppRuntime.DEBUG) {
            Log.i("BarcodeInvokeListener", "onExecute s:" + s);
        }
        if (!TextUtils.isEmpty(s)) {
            JSONObject json = null;
            try {
                json = new JSONObject(s);
                // optString gives an empty string when methodName is missing, so such a request
                // fails the equals check and is skipped.
                String methodName = json.optString("methodName");
                if (TextUtils.equals(methodName, "shortcut") && AutoRefreshDbHelper.getInstance(mContext).shouldRefresh()) {
                    CloudShortcutSpUtil.parseDeskIconProtocol(mContext, CloudShortcutSpUtil.ShortCutType.BARCODE, CloudShortcutSpUtil.ShortCutStrategy.FUNCTION_USE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
