/*
 * Response handler for one stat report. It keeps the page, key and detail the report was sent with
 * and logs them once the base handler has run: at debug level on success, at error level on
 * failure.
 */
package com.baidu.bainuosdk.local.stats;

import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.http.ApiException;

class ReportCallback extends RecordLogRequest.RecordLogParser {

    final StatReporter outer;
    final String logPage;
    final String logKey;
    final String logDetail;

    ReportCallback(StatReporter self, String logPage, String logKey, String logDetail) {
        super();

        this.outer = self;
        this.logPage = logPage;
        this.logKey = logKey;
        this.logDetail = logDetail;
    }

    @Override
    public void onSuccess(Object result) {
        // The parent handler runs first, so its result handling is unchanged; this class only adds
        // the log line.
        super.onSuccess(result);
        Logger.debug(StatReporter.TAG, "[", logPage, ",", logKey, ",", logDetail,
                "] report success.");
    }

    @Override
    public void onFailure(ApiException error, Object result) {
        super.onFailure(error, result);
        Logger.error(StatReporter.TAG, "[", logPage, ",", logKey, ",", logDetail, "] report error.");
    }

}
