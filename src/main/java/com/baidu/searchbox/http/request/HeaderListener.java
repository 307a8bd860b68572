/*
 * Callback taking a map of string names to string values.
 */
package com.baidu.searchbox.http.request;

import java.util.Map;

public interface HeaderListener {
    void onHeadersReceived(Map<String, String> map);
}
