/*
 * Completes the reader data load identified by loadId with the result of a last-page request.
 * Every path ends in exactly one notifyLoadDataFinished call for that id. A non-empty string
 * response becomes a new BookInfo carrying the book id and the string as extra info, sent with
 * result 0. An empty response, a network exception or no response all finish with result 1. Both
 * failure callbacks also send a statistics event when the loader has a context.
 */
package com.baidu.searchbox.story;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.readersdk.BookInfo;
import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.List;

class LastPageLoadCallback extends ResponseCallback.ResponseHandler2 {
    final String bookId;
    final long loadId;

    final DataServiceCallbackImpl loader;

    LastPageLoadCallback(final DataServiceCallbackImpl loader2, final long loadId2, final String bookId2) {
        this.loader = loader2;
        this.loadId = loadId2;
        this.bookId = bookId2;
    }

    @Override
    public void handleResponse(int statusCode, List cookieList, Object response) {
        // The cast assumes the request was parsed into a String.
        applyLastPageData(statusCode, cookieList, (String) response);
    }

    @Override
    public void handleNetException(int statusCode) {
        if (DataServiceCallbackImpl.DEBUG) {
            Log.d("DataServiceCallbackImpl", "onOnlineDirectoryLoading handleNetException status: " + statusCode);
        }
        // Result 1 closes this load without data, the same value used for an empty response.
        ReaderManager.getInstance(this.loader.mContext).notifyLoadDataFinished(this.loadId, 1);
        if (this.loader.mContext != null) {
            StatisticsHelper.onEvent(this.loader.mContext, "018511", "novel_unexpectation: load lastpage data error : net exception " + statusCode);
        }
    }

    @Override
    public void handleNoResponse(int statusCode, List cookieList) {
        if (DataServiceCallbackImpl.DEBUG) {
            Log.d("DataServiceCallbackImpl", "onOnlineDirectoryLoading handleNoResponse status: " + statusCode);
        }
        ReaderManager.getInstance(this.loader.mContext).notifyLoadDataFinished(this.loadId, 1);
        if (this.loader.mContext != null) {
            StatisticsHelper.onEvent(this.loader.mContext, "018511", "novel_unexpectation: load lastpage data error : no response");
        }
    }

    public void applyLastPageData(int statusCode, List<RequestParam<String>> cookieList, String extraInfo) {
        // TextUtils.isEmpty treats null and "" alike, so a missing body takes the failure branch.
        if (!TextUtils.isEmpty(extraInfo)) {
            BookInfo bookInfo = new BookInfo();
            bookInfo.setExtraInfo(extraInfo);
            bookInfo.setId(this.bookId);
            // The BookInfo is new and holds only the id and the extra info, and the reader
            // receives it with result 0.
            ReaderManager.getInstance(this.loader.mContext).notifyLoadDataFinished(this.loadId, 0, bookInfo);
        } else {
            if (DataServiceCallbackImpl.DEBUG) {
                Log.d("DataServiceCallbackImpl", "onOnlineDirectoryLoading handleResponse failed");
            }
            ReaderManager.getInstance(this.loader.mContext).notifyLoadDataFinished(this.loadId, 1);
        }
    }
}
