/*
 * Receives the outcome of a recommendation request. NavigationRecCallback reports every failure as
 * onError(-1).
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

/**
 * 推荐数据的请求返回监听
 */
public interface NavigationRecListener {

    void onSuccess(NavigationRecResponse response);

    /**
     * @param code 错误码
     */
    void onError(int code);
}
