/*
 * Callback taking a status code, a typed result and a message; BridgeCallback forwards onLoaded
 * arguments into it unchanged.
 */
package com.baidu.searchbox.sociality.bdcomment;

public interface ResultCallback<T> {
    void onResult(int code, T result, String message);
}
