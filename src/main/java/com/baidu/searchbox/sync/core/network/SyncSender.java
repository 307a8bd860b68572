package com.baidu.searchbox.sync.core.network;

import com.baidu.searchbox.sync.core.data.SyncPayload;

import java.io.IOException;

/**
 * upload reports through the callback; uploadSync blocks and returns the result or throws.
 */
public interface SyncSender {

    /**
     * Upload handler for the actual data.
     *
     * @param syncPayload
     * @param callback
     *
     * 网络请求，具体实现由网络方提供
     *
     * @return 是否成功，该返回值可能不一定代表真正的成功，是指是否处理成功
     */
    boolean upload(SyncPayload syncPayload, SyncCallback callback);

    /**
     * 同步网络请求
     * @param payload
     * @return 请求结果，可能为 null
     * @throws IOException
     */
    SyncResponse uploadSync(SyncPayload payload)throws IOException;

    /**
     * Stop the async request of the payload
     *
     * @param syncPayload
     */
    void cancel(SyncPayload syncPayload);
}
