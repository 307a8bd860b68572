/*
 * Opens video selection for upload on behalf of a trusted page; results reach the page's callback
 * through VideoUploadCallback.
 */
package com.baidu.searchbox.video.webjs;

import android.app.Activity;

import com.baidu.searchbox.browser.BrowserUtils;
import com.baidu.searchbox.videoupload.VideoUploadManager;

/**
 *  Starts a video upload for the current page when it is trusted.
 */
class VideoUploadTask implements Runnable {

    final CapiVideoJSInterface videoInterface;
    final String uploadId;
    final String params;
    final String callback;

    VideoUploadTask(CapiVideoJSInterface videoInterface, String uploadId, String params, String callback) {
        this.videoInterface = videoInterface;
        this.uploadId = uploadId;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        // If the WebView is missing or untrusted, the task ends with no upload and no callback.
        if (videoInterface.mWebView != null && (BrowserUtils.isTrustedWebView(videoInterface.mWebView) ||
                BrowserUtils.isTrustedUrl(videoInterface.mWebView.getUrl()))) {
            // The manager is created once and kept on the shared interface, so later tasks reuse
            // it.
            if (videoInterface.mVideoUploadManager == null) {
                videoInterface.mVideoUploadManager = new VideoUploadManager();
            }
            // mContext must be an Activity here, or the cast throws ClassCastException.
            videoInterface.mVideoUploadManager.selectVideo((Activity) videoInterface.mContext, uploadId, params, callback,
                    new VideoUploadCallback(this));
        }
    }
}
