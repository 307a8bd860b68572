/*
 * Relays each upload result from VideoUploadManager to the page through onJsCallback, using the
 * callback id the manager supplies rather than the task's own field.
 */
package com.baidu.searchbox.video.webjs;

import com.baidu.searchbox.videoupload.VideoUploadManager;

class VideoUploadCallback implements VideoUploadManager.UploadCallback {

    final VideoUploadTask parentTask;

    VideoUploadCallback(VideoUploadTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void deliver(String callback, String resultStr) {
        parentTask.videoInterface.onJsCallback(callback, resultStr);
    }
}
