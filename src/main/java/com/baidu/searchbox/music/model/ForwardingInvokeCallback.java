/*
 * Records the result code of an invocation, plus the message for string results, and passes each
 * result on to the delegate callback when the delegate is not null. resultCode reads 0 until a
 * result arrives.
 */
package com.baidu.searchbox.music.model;

import com.baidu.searchbox.plugin.api.ObjectInvokeCallback;

public class ForwardingInvokeCallback extends ObjectInvokeCallback {
    private ObjectInvokeCallback     delegate;
    private int                      resultCode = 0;
    private String                   resultString;

    /**
     * Object-array results update only resultCode; resultString keeps whatever value it had
     * before.
     */
    @Override
    public void onResult(int i, Object[] results) {
        resultCode = i;
        if (delegate != null) {
            delegate.onResult(i, results);
        }
    }

    @Override
    public void onResult(int i, String s) {
        resultCode = i;
        resultString = s;
        if (delegate != null) {
            delegate.onResult(i, s);
        }
    }
}
