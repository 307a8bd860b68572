/*
 * Receives an upload's outcome: body and status, or the failure.
 */
package com.baidu.searchbox.sync.core.network;

public interface SyncCallback {
    void onSuccess(String result, int statusCode);

    void onFail(Exception e);
}
