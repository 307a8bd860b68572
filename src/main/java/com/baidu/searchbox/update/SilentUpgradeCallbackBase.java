/*
 * Response handler base that only stores a download path given through setDownloadPath; nothing in
 * this class reads it.
 */
package com.baidu.searchbox.update;

import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;

public class SilentUpgradeCallbackBase extends ResponseHandler2<NetResponse> {

    private String downloadPath;

    public void setDownloadPath(String path) {
        this.downloadPath = path;
    }
}
