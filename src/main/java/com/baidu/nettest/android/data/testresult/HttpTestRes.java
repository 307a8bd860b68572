/*
 * Reported as test type "3"; it adds nothing to OneTestRes's fields.
 */
package com.baidu.nettest.android.data.testresult;

import com.baidu.nettest.android.data.targetinfo.OneTestRes;

/**
 * An HTTP fetch test.
 */
public class HttpTestRes extends OneTestRes {
    public HttpTestRes() {
        super("3");
    }
}
