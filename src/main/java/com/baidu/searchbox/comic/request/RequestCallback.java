/*
 * Receives either an error code or a parsed result with its HTTP status.
 */
package com.baidu.searchbox.comic.request;

public interface RequestCallback<T> {
    void onError(int i);

    void onSuccess(T t, int i);
}
