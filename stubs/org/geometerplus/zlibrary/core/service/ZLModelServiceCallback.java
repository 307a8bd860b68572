package org.geometerplus.zlibrary.core.service;

import com.baidu.android.readersdk.DataServiceCallback;

/**
 * Stand-in for the reader engine's book data (catalog, chapter) request callback; see
 * {@link ZLServiceCallback}.
 */
public class ZLModelServiceCallback extends ZLServiceCallback {

    public ZLModelServiceCallback(DataServiceCallback callback) {
        super(callback);
    }
}
