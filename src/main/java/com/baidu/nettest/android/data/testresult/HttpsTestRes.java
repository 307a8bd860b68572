package com.baidu.nettest.android.data.testresult;

import com.baidu.nettest.android.data.targetinfo.OneTestRes;

/**
 * An HTTPS fetch test, with the TLS handshake time.
 */
public class HttpsTestRes extends OneTestRes {
    public HttpsTestRes() {
        super("4");
    }
}
