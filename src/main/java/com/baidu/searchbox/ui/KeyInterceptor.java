/*
 * Declares one hook, handleBackPressed, returning a boolean to its caller.
 */
package com.baidu.searchbox.ui;

public interface KeyInterceptor {
    boolean handleBackPressed();
}
