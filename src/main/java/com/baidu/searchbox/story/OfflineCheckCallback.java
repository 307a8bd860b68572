/*
 * Handles the response to a check for an offline download url for the book stored under bookDbId.
 * A non-empty url is written into that database record together with the current time, and then
 * the reader's offline button is enabled. A null or url-less response changes nothing. Network
 * exceptions and missing responses are only logged in debug builds and sent as statistics events,
 * and none of these paths notifies the reader.
 */
package com.baidu.searchbox.story;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.List;

class OfflineCheckCallback extends ResponseCallback.ResponseHandler2 {
    final long bookDbId;

    final DataServiceCallbackImpl loader;

    OfflineCheckCallback(final DataServiceCallbackImpl loader2, final long bookDbId2) {
        this.loader = loader2;
        this.bookDbId = bookDbId2;
    }

    @Override
    public void handleResponse(int statusCode, List list, Object response) {
        // The cast assumes the request's parser yields an OfflineUrlInfo.
        applyOfflineInfo(statusCode, list, (com.baidu.searchbox.story.data.OfflineUrlInfo) response);
    }

    @Override
    public void handleNetException(int statusCode) {
        if (DataServiceCallbackImpl.DEBUG) {
            Log.d("DataServiceCallbackImpl", "onLoadOrganizedOfflineable handleNetException status: " + statusCode);
        }
        if (this.loader.mContext != null) {
            StatisticsHelper.onEvent(this.loader.mContext, "018511", "novel_unexpectation: check offlieable : net exception " + statusCode);
        }
    }

    @Override
    public void handleNoResponse(int statusCode, List cookieList) {
        if (DataServiceCallbackImpl.DEBUG) {
            Log.d("DataServiceCallbackImpl", "onLoadOrganizedOfflineable handleNoResponse status: " + statusCode);
        }
        if (this.loader.mContext != null) {
            StatisticsHelper.onEvent(this.loader.mContext, "018511", "novel_unexpectation: check offlieable : no response");
        }
    }

    public void applyOfflineInfo(int statusCode, List<RequestParam<String>> list, com.baidu.searchbox.story.data.OfflineUrlInfo offlineInfo) {
        if (DataServiceCallbackImpl.DEBUG) {
            Log.d("DataServiceCallbackImpl", "onLoadOrganizedOfflineable handleResponse");
        }
        // A null info object and a null or empty url both skip the update, leaving the offline
        // button as it was.
        if (offlineInfo != null && !TextUtils.isEmpty(offlineInfo.getUrl())) {
            if (DataServiceCallbackImpl.DEBUG) {
                Log.d("DataServiceCallbackImpl", "onLoadOrganizedOfflineable handleResponse offline url = " + offlineInfo.getUrl());
            }
            // The stored time is System.currentTimeMillis when the response is handled, not when
            // the request was sent.
            SearchBoxDownloadControl.getInstance(this.loader.mContext).updateByGid(this.bookDbId, offlineInfo.getUrl(), System.currentTimeMillis());
            ReaderManager.getInstance(this.loader.mContext).enableOfflineBtn();
        }
    }
}
