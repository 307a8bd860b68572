/*
 * Callback whose onFailor takes an int and a string, and whose onSuccess takes a string.
 */
package com.baidu.searchbox.sociality.data;

public interface ResponseCallback {
    void onFailor(int i, String str);

    void onSuccess(String str);
}
