package com.baidu;

/**
 * Gets the answer of an asynchronous query of the host: a result code, 0 for success, and the
 * answer itself.
 */
public interface ResultCallback {

    void onResult(int code, Object result);
}
