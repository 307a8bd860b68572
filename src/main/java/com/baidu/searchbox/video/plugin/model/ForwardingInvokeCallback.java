/*
 * Records the latest result code, and for string results also the text, from a plugin invocation,
 * then passes each result on to the wrapped callback when one is set.
 */
package com.baidu.searchbox.video.plugin.model;

import com.baidu.searchbox.plugin.api.ObjectInvokeCallback;

public class ForwardingInvokeCallback extends ObjectInvokeCallback {
    private ObjectInvokeCallback callback;
    private int resultCode = 0;
    private String result;

    public ForwardingInvokeCallback() {
    }

    @Override
    public void onResult(int code, String result) {
        this.resultCode = code;
        this.result = result;
        if (callback != null) {
            callback.onResult(code, result);
        }
    }

    @Override
    public void onResult(int code, Object[] objects) {
        // Array results update only the code; the stored text stays from the last string result.
        this.resultCode = code;
        if (callback != null) {
            callback.onResult(code, objects);
        }
    }
}
