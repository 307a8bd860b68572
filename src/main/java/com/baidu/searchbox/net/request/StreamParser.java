/*
 * Turns one input of type T into a result of type R.
 */
package com.baidu.searchbox.net.request;

public interface StreamParser<T, R> {
    R parse2(T obj);
}
