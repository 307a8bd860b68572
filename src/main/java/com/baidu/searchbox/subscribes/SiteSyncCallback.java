/*
 * Receives the server's reply to the settings post that SiteManager.syncSettings sends. The
 * untyped handleResponse override casts the body to an InputStream and forwards to onSyncResponse.
 * That method runs the base handler first and then logs the status code in debug builds.
 */
package com.baidu.searchbox.subscribes;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.io.InputStream;
import java.util.List;

class SiteSyncCallback extends ResponseCallback.ResponseHandler2{
    final SiteManager siteManager;

    SiteSyncCallback(SiteManager manager) {
        super();
        siteManager = manager;
    }

    @Override
    public void handleResponse (int statusCode, List Object, Object param2) {
        onSyncResponse(statusCode, Object, (InputStream)param2);
    }
    
    public void onSyncResponse(int statusCode, List<RequestParam<String>> Object, InputStream param2) {
        super.handleResponse(statusCode, Object, param2);
        if (SiteManager.DEBUG) {
            Log.d("CuidSiteManager", " request sync setting, response status=" + statusCode);
        }
    }
}
