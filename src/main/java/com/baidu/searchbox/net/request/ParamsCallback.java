/*
 * Callback that NotifyTask invokes with the parameter list before delivering results.
 */
package com.baidu.searchbox.net.request;

import java.util.List;

public interface ParamsCallback {
    void onParamsReady(List<RequestParam<?>> params);
}
