/*
 * Hands the final data string to the interface's listener, if one is set. Empty data, or data that
 * isDataLegal rejects, is reported as code 20000 plus getErrorCode, with an error report. Any
 * other data is reported as 10000 with no report, after which the WebView is destroyed and
 * cleared.
 */
package com.baidu.searchbox.video.download;

import android.text.TextUtils;

class ResultNotifier implements Runnable {
    final VGetDownUrlJSInterface mJsInterface;
    final String mData;

    ResultNotifier(VGetDownUrlJSInterface jsInterface, String data) {
        this.mJsInterface = jsInterface;
        this.mData = data;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.mJsInterface.mListener != null) {
            if (TextUtils.isEmpty(this.mData) || !this.mJsInterface.isDataLegal(this.mData)) {
                int code = this.mJsInterface.getErrorCode(this.mData);
                VideoDownloadStats.ErrorReport error = VideoDownloadStats.ErrorReport.create(null, null, null, null, null, this.mData, 20000, code, null);
                // Example: if getErrorCode returns 3, the listener receives code 20003 together
                // with the raw data.
                this.mJsInterface.mListener.onDownloadResult(this.mData, 20000 + code, error);
                return;
            }
            this.mJsInterface.mListener.onDownloadResult(this.mData, 10000, null);
            // The WebView is torn down only after a successful result; on failure it is left in
            // place.
            this.mJsInterface.mWebView.destroy();
            this.mJsInterface.mWebView = null;
        }
    }
}
