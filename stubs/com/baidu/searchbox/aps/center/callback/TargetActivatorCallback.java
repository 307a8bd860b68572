package com.baidu.searchbox.aps.center.callback;

/**
 * Stand-in for the plugin host's open-failure hook: when a plugin cannot be opened, the host app
 * may handle the request itself (for example by opening the page on the web).
 */
public interface TargetActivatorCallback {
    /** True when the host handled the failed open; extList holds the host's arguments of the call. */
    boolean onHandleOpenFailed(String requestType, Object[] extList);
}
