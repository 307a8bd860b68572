package org.geometerplus.zlibrary.core.service;

import com.baidu.android.readersdk.DataServiceCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in base of the reader engine's request callbacks (the engine is a plug-in APK that is
 * not part of this project): it wraps the host's data callback and keeps each finished request's
 * status and data until the engine takes it.
 */
public abstract class ZLServiceCallback {

    /** A finished request: its status code and the data the host loaded. */
    public static final class Result {
        public final int statusCode;
        public final Object[] data;

        Result(int statusCode, Object[] data) {
            this.statusCode = statusCode;
            this.data = data;
        }
    }

    private final DataServiceCallback mCallback;
    private final Map<Long, Result> mResults = new HashMap<Long, Result>();

    protected ZLServiceCallback(DataServiceCallback callback) {
        mCallback = callback;
    }

    public DataServiceCallback getDataServiceCallback() {
        return mCallback;
    }

    /** Called by the host when the request requestId has finished. */
    public synchronized void notifyLoadDataFinished(long requestId, int statusCode, Object... data) {
        mResults.put(requestId, new Result(statusCode, data));
    }

    /** Takes the result of requestId, or null while it has not finished. */
    public synchronized Result takeResult(long requestId) {
        return mResults.remove(requestId);
    }
}
