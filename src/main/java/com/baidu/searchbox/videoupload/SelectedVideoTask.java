/*
 * Runs the whole check, process and upload pipeline for one chosen video on a VideoUploadManager
 * pool thread, reading the manager's callback, limits and helpers as it goes. The steps run in a
 * fixed order: resolve the path, check existence, read media info, check duration, report the
 * local URL, then either grab the first frame or compress, request STS credentials, upload to BOS
 * and report the result. The first failure sends a status 3 error code or a status 4 reason to
 * JavaScript through manager.callJsUploadStatus and ends the run.
 */
package com.baidu.searchbox.videoupload;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.common.runtime.AppContextHolder;

class SelectedVideoTask implements Runnable {
    final Uri uri;
    final VideoUploadManager manager;

    SelectedVideoTask(VideoUploadManager manager, Uri uri) {
        this.manager = manager;
        this.uri = uri;
    }

    @Override
    public void run() {
        // Without a callback and a name nothing could reach JavaScript, so the whole pipeline is
        // skipped.
        if (manager.callback == null || TextUtils.isEmpty(manager.jsCallbackName)) {
            return;
        }

        // resolve file path
        String selectedVideoPath = UriPathResolver.getFilePath(AppContextHolder.getAppContext(), uri);
        if (VideoUploadManager.DEBUG) {
            Log.d("VideoUploadManager", "selected file: " + selectedVideoPath);
        }

        // A null or empty resolved path also fails here and is reported as error code -2.
        if (!manager.isFileExist(selectedVideoPath)) {
            manager.callJsUploadStatus(3, null, -2, null, 0);
            return;
        }

        // check video and report to javascript if failed
        VideoUploadManager.VideoInfo videoInfo = manager.extractMediaInfo(selectedVideoPath);
        if (videoInfo == null) {
            // failed to get sufficient video info
            manager.callJsUploadStatus(3, null, -10, null, 0);
            return;
        }

        // Bounds are inclusive whole seconds, so with the defaults 3 and 20 a 2999 ms clip (2 s)
        // fails with reason 1.
        if (!manager.checkVideoDuration(videoInfo, manager.maxDuration, manager.minDuration)) {
            // duration invalid
            manager.callJsUploadStatus(4, null, 0, null, 1);
            return;
        }

        // Status 1 goes out only after the duration check passed, and before any frame grab,
        // compression or network work.
        manager.callJsUploadStatus(1, null, 0,
                "http://local_video.com#navideo=" + selectedVideoPath, 0);

        String thumbnailPath = null;
        String compressedVideoPath = null;

        if (manager.checkVideoSizeAndFormat(videoInfo, manager.maxFileSize)) {
            // valid, extract the first frame
            VideoUploadModule videoUpload = new VideoUploadModule();
            int ret = videoUpload.saveFirstFrame(selectedVideoPath);
            if (ret != 0) {
                // failed, report to javascript
                manager.callJsUploadStatus(3, null, ret, null, 0);
                return;
            }

            // success, then continue
            thumbnailPath = videoUpload.getThumbnailPath();
            // The file already fits the size and format rules, so the original file is the one
            // uploaded.
            compressedVideoPath = selectedVideoPath;
        } else {
            // otherwise compress the video and extract the first frame
            VideoUploadModule videoUpload = new VideoUploadModule();
            int ret = videoUpload.compressVideo(selectedVideoPath, manager.maxFileSize);
            if (ret != 0) {
                // failed, report why the video is invalid
                if (videoInfo.size > manager.maxFileSize) {
                    manager.callJsUploadStatus(4, null, 0, null, 2);
                } else if (!manager.isMp4Format(videoInfo)) {
                    manager.callJsUploadStatus(4, null, 0, null, 3);
                }
                return;
            }

            // success, then continue
            thumbnailPath = videoUpload.getThumbnailPath();
            compressedVideoPath = videoUpload.getCompressedVideoPath();
        }

        // request sts parameters
        VideoUploadHttpModule netModule = new VideoUploadHttpModule();
        // Any non-zero return counts as failure and is passed straight through to JavaScript as
        // the error code.
        int ret = netModule.requestSts(thumbnailPath, compressedVideoPath);
        if (ret != 0) {
            // failed, report to javascript
            manager.callJsUploadStatus(3, null, ret, null, 0);
            return;
        }

        // success, then continue
        VideoUploadHttpModule.StsCredentials credentials =
                        netModule.getCredentials();

        // upload files
        ret = VideoUploadModule.uploadToBos(credentials, thumbnailPath, compressedVideoPath);
        if (ret != 0) {
            // failed, report to javascript
            manager.callJsUploadStatus(3, null, ret, null, 0);
            return;
        }

        // success, report it to javascript
        manager.reportUploadResult(videoInfo, credentials);
    }
}
