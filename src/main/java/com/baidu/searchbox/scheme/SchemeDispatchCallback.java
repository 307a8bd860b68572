/*
 * Callback interface taking a scheme URL string and its source.
 */
package com.baidu.searchbox.scheme;

public interface SchemeDispatchCallback {

    void handleSchemeDispatchCallback(String url, String source);

}
