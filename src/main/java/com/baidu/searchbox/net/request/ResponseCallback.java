/*
 * Callback that receives the request, its status, the headers as name/value params and the parsed
 * result, plus a nested handler class whose three hooks do nothing by default.
 */
package com.baidu.searchbox.net.request;

import java.util.List;

public interface ResponseCallback<R> {
    void onComplete(RequestInfo request, int status, List<RequestParam<String>> headers, R result);

    /**
     * Subclasses override only the hooks they need.
     */
    public class ResponseHandler2<R> {
        public void handleNoResponse(int sid, List<RequestParam<String>> responseHeaders) {

        }

        public void handleResponse(int sid, List<RequestParam<String>> responseHeaders, R response) {

        }

        public void handleNetException(int sid) {

        }
    }
}
