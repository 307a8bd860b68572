/*
 * Network callback for one VideoInfoFetcher request. A response is passed to the LoadCallback as a
 * VideoDetailInfo. Network exceptions and missing responses become ErrorReports, which are sent to
 * onError together with the load type.
 */
package com.baidu.searchbox.video.download;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.util.List;

class VideoInfoResponseHandler extends ResponseCallback.ResponseHandler2 {
    final VideoInfoFetcher owner;
    final String url;
    final VideoInfoFetcher.LoadCallback callback;
    final VideoDownloadConstant.LoadDataTYPE loadType;

    /**
     * @param url
     *        json地址
     * @param loadCallback
     *        获取信息回调
     */
    VideoInfoResponseHandler(VideoInfoFetcher fetcher, String url,
            VideoInfoFetcher.LoadCallback loadCallback,
            VideoDownloadConstant.LoadDataTYPE loadType) {
        owner = fetcher;
        this.url = url;
        this.callback = loadCallback;
        this.loadType = loadType;
    }

    @Override
    public void handleResponse(int statusCode, List header, Object result) {
        // The result is whatever VideoInfoParser returned, a VideoDetailInfo that is null when
        // parsing failed.
        deliverSuccess(statusCode, header, (VideoDetailInfo) result);
    }

    /**
     * Reports a network exception to the callback.
     */
    @Override
    public void handleNetException(int code) {
        super.handleNetException(code);
        // Network exceptions are reported with 80000 and the exception code; handleNoResponse uses
        // 90000 and the HTTP status instead. The url is the only request detail included.
        VideoDownloadStats.ErrorReport errorReport = VideoDownloadStats.ErrorReport.create(
                url, null, null, null, null, null,
                80000,
                code, null);
        callback.onError(loadType, errorReport);
    }

    /**
     * Reports a missing response to the callback.
     */
    @Override
    public void handleNoResponse(int statusCode, List header) {
        super.handleNoResponse(statusCode, header);
        VideoDownloadStats.ErrorReport errorReport = VideoDownloadStats.ErrorReport.create(
                url, null, null, null, null, null,
                90000, statusCode, null);
        callback.onError(loadType, errorReport);
    }

    public void deliverSuccess(int statusCode, List<RequestParam<String>> header, VideoDetailInfo result) {
        super.handleResponse(statusCode, header, result);
        // Any status other than 200 calls neither onSuccess nor onError, so the callback hears
        // nothing; a 200 with a null result still reaches onSuccess.
        if (statusCode == 200) { // return episode list, success
            callback.onSuccess(result, loadType);
        }
    }
}
