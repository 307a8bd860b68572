/*
 * Receives the network result queued by PortraitDataManager.fetchPortraits and hands the parsed
 * URL list, with the caller's callback, to deliverPortraits. The no-response and network-exception
 * cases only call the base class, so this class does not reach the callback on those paths.
 */
package com.baidu.android.app.account.b;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.util.List;

class PortraitResponseHandler extends ResponseCallback.ResponseHandler2 {

    final PortraitDataManager manager;
    final PortraitDataManager.PortraitCallback callback;

    PortraitResponseHandler(PortraitDataManager manager, PortraitDataManager.PortraitCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void handleResponse(int retCode, List response, Object params) {
        // The third argument is taken as the parser's URL list and may be null; deliverPortraits
        // then falls back to the stored URLs.
        deliverResult(retCode, (List<RequestParam<String>>) response, (List) params);
    }

    public void deliverResult(int retCode, List<RequestParam<String>> response, List urls) {
        manager.deliverPortraits(urls, callback);
    }

    @Override
    public void handleNoResponse(int retCode, List response) {
        super.handleNoResponse(retCode, response);
    }

    @Override
    public void handleNetException(int retCode) {
        super.handleNetException(retCode);
    }
}
