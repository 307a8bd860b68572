/*
 * Marker type with no methods, returned by the request enqueue methods.
 */
package com.baidu.searchbox.http;

public interface HttpCall {
}
