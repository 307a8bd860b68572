package com.baidu.searchbox.aps.net.base;

/**
 * Status codes of requests to the plugin server.
 */
public final class NetErrCode {
    /** The request was answered. */
    public static final int RESULT_SUCCESS = 0;
    /** The request got no answer. */
    public static final int RESULT_NO_RESPONSE = -1;

    private NetErrCode() {
    }
}
