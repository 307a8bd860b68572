package com.baidu.nettest.android.common;

/**
 * Class NetTestException is used to wrap exceptions which used in SDK.
 */
public class NetTestException extends Exception {

    /**
     * Keep this value fixed so serialized instances stay compatible across builds.
     */
    private static final long serialVersionUID = 8283175480046177106L;

    /**
     * Checked wrapper for failures raised inside the SDK, with or without a cause.
     */
    public NetTestException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NetTestException(String detailMessage) {
        super(detailMessage);
    }

    public NetTestException(Throwable throwable) {
        super(throwable);
    }
}
