/*
 * Handles the Boolean response of an error-report request: handleResponse passes the status,
 * headers and result straight to onReportResult, which writes the result to the log only when the
 * reader callback's DEBUG flag is set.
 */
package com.baidu.searchbox.story;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;

import java.util.List;

class ErrorReportResponseHandler extends ResponseHandler2<Boolean> {
    
    /**
     * The reader callback that creates this handler in onSendErrorReport.
     */
    final NovelReaderCallback owner;

    ErrorReportResponseHandler(NovelReaderCallback readerCallback) {
        owner = readerCallback;
    }

    @Override
    public void handleResponse(int statusCode, List<RequestParam<String>> headers, Boolean response) {
        onReportResult(statusCode, headers, response);
    }
    
    public void onReportResult(int statusCode, List<RequestParam<String>> headers, Boolean uNeedResend) {
        if (NovelReaderCallback.DEBUG) {
            Log.d("ReaderManagerCallbackImpl", "SendErrorReport: success=" + uNeedResend.toString());
        }
    }

}
