package org.geometerplus.zlibrary.core.service;

import com.baidu.android.readersdk.DataServiceCallback;

/**
 * Stand-in for the reader engine's resource (chapter source) request callback; see
 * {@link ZLServiceCallback}.
 */
public class ZLResourceServiceCallback extends ZLServiceCallback {

    public ZLResourceServiceCallback(DataServiceCallback callback) {
        super(callback);
    }
}
