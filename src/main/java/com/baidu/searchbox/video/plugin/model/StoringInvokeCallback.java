/*
 * Adapts a plain invoke callback to the object-callback type: string results are stored for later
 * reading through getResult and forwarded to the wrapped callback, while array results are
 * ignored.
 */
package com.baidu.searchbox.video.plugin.model;

import android.content.Context;

import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.ObjectInvokeCallback;

public class StoringInvokeCallback extends ObjectInvokeCallback {
    private InvokeCallback callback;
    private Context mContext;
    /**
     * Starts empty, so getResult returns "" until the first string result arrives.
     */
    private String result = "";
    private int resultCode = 0;

    public String getResult() {
        return result;
    }

    public StoringInvokeCallback(Context context, InvokeCallback cb) {
        this.callback = cb;
        this.mContext = context;
    }

    @Override
    public void onResult(int code, String result) {
        this.result = result;
        this.resultCode = code;
        if (callback != null) {
            callback.onResult(code, result);
        }
    }

    @Override
    public void onResult(int code, Object[] objects) {

    }
}
