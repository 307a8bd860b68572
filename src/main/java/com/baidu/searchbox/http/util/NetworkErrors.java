package com.baidu.searchbox.http.util;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Sorts the exceptions of a failed request, so callers can tell the user why.
 */
public final class NetworkErrors {
    private NetworkErrors() {
    }

    /** The request was cancelled (OkHttp reports "Canceled"). */
    public static boolean isCancel(Throwable e) {
        return e instanceof IOException && e.getMessage() != null
                && e.getMessage().toLowerCase().startsWith("cancel");
    }

    /** The connection or the read took too long. */
    public static boolean isTimeout(Throwable e) {
        return e instanceof SocketTimeoutException
                || (e instanceof InterruptedIOException && !isCancel(e)
                && e.getMessage() != null && e.getMessage().toLowerCase().contains("timeout"));
    }

    /** No route to the server: the device is offline or the name does not resolve. */
    public static boolean isNoNetwork(Throwable e) {
        return e instanceof UnknownHostException || e instanceof NoRouteToHostException;
    }

    /** The server could not be reached or the connection broke. */
    public static boolean isConnectionError(Throwable e) {
        return e instanceof ConnectException || e instanceof SocketException || isNoNetwork(e);
    }

    /** Any failure of the transport, as opposed to a bad answer. */
    public static boolean isNetworkError(Throwable e) {
        return e instanceof IOException;
    }
}
