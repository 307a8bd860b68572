/*
 * Receives the result of a landing text prefetch for one item id and URL. A JSON object body is
 * saved as "<nid>_prefetch", where LandingPrefetchUtil.getCachedText can later find it. Any other
 * body, a non-200 status or a request exception is sent to ReliabilityStats on the "landing" chain
 * under id "333". Each report includes an ErrorInfo whose message comes from
 * LandingPrefetchWorker.buildErrorReport.
 */
package com.baidu.searchbox.home.feed.util.prefetch;

import android.os.SystemClock;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.feed.report.ErrorInfo;
import com.baidu.searchbox.feed.report.ReliabilityStats;
import com.baidu.searchbox.home.feed.util.LandingFileCache;

final class PrefetchResponseHandler implements LandingPrefetchWorker.PrefetchResponseCallback {
    final String nid;
    final String url;

    PrefetchResponseHandler(String nid, String url) {
        this.nid = nid;
        this.url = url;
    }

    @Override
    public void onResponse(int statusCode, String content) {
        long startTime = SystemClock.elapsedRealtime();
        if (LandingPrefetchUtil.isValidJson(content)) {
            // The save result is ignored, so a refused or failed write leaves the item uncached
            // and the next task for it fetches it again.
            LandingFileCache.saveToDisk(SearchBoxApp.getAppContext(), this.nid + "_prefetch", content);
            if (LandingPrefetchWorker.DEBUG) {
                Log.d("LandingPrefetchWorker", "save:" + this.nid + "--------using " + (SystemClock.elapsedRealtime() - startTime) + "ms");
                return;
            }
            return;
        }
        ErrorInfo info = new ErrorInfo();
        info.type = 9;
        info.description = "prefetch data is error";
        // The invalid body itself goes into the report as the error message, together with the
        // real status code.
        info.message = LandingPrefetchWorker.buildErrorReport(this.url, statusCode, content);
        ReliabilityStats.createChain("landing").addException(info).submitLastException("333").end();
    }

    @Override
    public void onError(int statusCode) {
        if (LandingPrefetchWorker.DEBUG) {
            Log.d("LandingPrefetchWorker", "request-code:" + statusCode + "; request-url:" + this.url);
        }
        ErrorInfo info = new ErrorInfo();
        info.type = 2;
        info.description = "network is error";
        info.message = LandingPrefetchWorker.buildErrorReport(this.url, statusCode, "");
        ReliabilityStats.createChain("landing").addException(info).submitLastException("333").end();
    }

    @Override
    public void onException(Exception e) {
        if (LandingPrefetchWorker.DEBUG) {
            Log.d("LandingPrefetchWorker", "request-exception:" + Log.getStackTraceString(e));
        }
        ErrorInfo info = new ErrorInfo();
        info.type = 10;
        info.description = e.getMessage();
        // Passing -1 leaves out the status code from the report, and the stack trace becomes the
        // error message.
        info.message = LandingPrefetchWorker.buildErrorReport(this.url, -1, Log.getStackTraceString(e));
        ReliabilityStats.createChain("landing").addException(info).submitLastException("333").end();
    }
}
