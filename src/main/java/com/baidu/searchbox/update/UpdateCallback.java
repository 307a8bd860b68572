/*
 * Callback contract for update info, retry requests and cancellation.
 */
package com.baidu.searchbox.update;

public interface UpdateCallback {
    void onUpdateInfo(UpdateInfo mInfo);

    void onRetry();

    void onCancel();
}
