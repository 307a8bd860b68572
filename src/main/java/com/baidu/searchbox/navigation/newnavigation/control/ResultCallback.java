/*
 * Reports either a NavigationResult or an integer error code.
 */
package com.baidu.searchbox.navigation.newnavigation.control;

import com.baidu.searchbox.navigation.newnavigation.NavigationResult;

public interface ResultCallback {
    public void onSuccess(NavigationResult result);
    public void onError(int errorCode);
}
