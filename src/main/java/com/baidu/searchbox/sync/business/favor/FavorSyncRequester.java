/*
 * Combines the save and get requesters into one SyncSender that pushes local changes first and
 * then pulls server changes. The asynchronous path hands the pull to FavorSyncCallback. uploadSync
 * runs both requests in sequence on the calling thread.
 */
package com.baidu.searchbox.sync.business.favor;

import com.baidu.searchbox.sync.core.data.SyncPayload;
import com.baidu.searchbox.sync.core.network.SyncCallback;
import com.baidu.searchbox.sync.core.network.SyncResponse;
import com.baidu.searchbox.sync.core.network.SyncSender;
import com.baidu.searchbox.sync.util.SyncLog;

import java.io.IOException;

public class FavorSyncRequester implements SyncSender {
    FavorGetRequester getRequester;
    private FavorSaveRequester saveRequester;

    public FavorSyncRequester(FavorSaveRequester saveRequester, FavorGetRequester getRequester) {
        this.saveRequester = saveRequester;
        this.getRequester = getRequester;
    }

    @Override
    public boolean upload(SyncPayload items, SyncCallback callback) {
        // Without a callback no result could be delivered, so nothing is sent.
        if (callback == null) {
            return false;
        }
        // 先上传本地改动，回调中再拉取；未发起上传时直接拉取
        if (saveRequester != null && !saveRequester.upload(items, new FavorSyncCallback(this, items, callback))) {
            try {
                // Reached when the batch had nothing to save; whether the pull started becomes the
                // return value.
                return getRequester.upload(items, callback);
            } catch (Exception e) {
                callback.onFail(e);
            }
        }
        // Returns true when the save started, leaving the outcome to the callback, or after a
        // thrown pull whose failure already went to onFail.
        return true;
    }

    @Override
    public SyncResponse uploadSync(SyncPayload items) throws IOException {
        try {
            // The save's response is discarded and any exception is only logged, so a failed save
            // does not stop the pull below.
            saveRequester.uploadSync(items);
        } catch (Exception e) {
            SyncLog.e("FavorSyncRequester", "save exception", e);
        }
        return getRequester.uploadSync(items);
    }

    @Override
    public void cancel(SyncPayload items) {
        if (saveRequester != null)
            saveRequester.cancel(items);
        if (getRequester != null)
            getRequester.cancel(items);
    }
}
