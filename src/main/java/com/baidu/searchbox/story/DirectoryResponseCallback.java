/*
 * Receives the result of a book's catalog request and either starts the story download or reports
 * failure, releasing the book id from the running set on each of its paths. On success,
 * prepareDownloadInfo fills the task's params, which startDownload then reads. On no response or a
 * network error, an empty message makes the task's handler show the generic network-error toast.
 */
package com.baidu.searchbox.story;

import android.os.Message;
import android.util.Log;

import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.story.data.ChapterCatalog;

import java.util.List;

class DirectoryResponseCallback extends ResponseCallback.ResponseHandler2 {
    final Long gid;
    final Boolean ifAll;
    final Long localGid;
    final boolean selectedVerify;
    final NovelDownloadManager.DirectoryFetchTask task;

    DirectoryResponseCallback(NovelDownloadManager.DirectoryFetchTask task, Long gid, Boolean ifAll, Long localGid, boolean selectedVerify) {
        this.task = task;
        this.gid = gid;
        this.ifAll = ifAll;
        this.localGid = localGid;
        this.selectedVerify = selectedVerify;
    }

    @Override
    public void handleResponse(int statusCode, List headers, Object result) {
        // The result is cast unchecked, so an object that is not a ChapterCatalog throws
        // ClassCastException here.
        onDirectoryLoaded(statusCode, headers, (ChapterCatalog) result);
    }

    public void onDirectoryLoaded(int statusCode, List<RequestParam<String>> headers, ChapterCatalog result) {
        // Both false returns of prepareDownloadInfo have already queued their own toast, so this
        // path only releases the gid.
        if (!this.task.prepareDownloadInfo(this.gid.longValue(), result)) {
            this.task.removeRunningGid(this.gid);
            return;
        }
        if (NovelDownloadManager.DEBUG) {
            Log.d(NovelDownloadManager.TAG, " begin to download story");
        }
        this.task.params.getAsString("key_novel_card");
        // ifAll holds existStory, localGid holds the download id and selectedVerify holds the
        // download-all flag. When all three are set, every existing download record for the gid is
        // deleted before the new download starts.
        if (this.ifAll != null && this.ifAll.booleanValue() && this.localGid != null && this.selectedVerify) {
            SearchBoxDownloadManager.getInstance(this.task.mContext).delAllDownloadInfoByGid(true, this.gid.longValue());
        }
        NovelDownloadManager.getInstance(this.task.mContext).startDownload(this.task.params.getAsString("download_url"), this.task.params.getAsString("key_content_disposition"), "text/plain-story", this.task.params);
        this.task.removeRunningGid(this.gid);
    }

    @Override
    public void handleNoResponse(int statusCode, List headers) {
        this.task.removeRunningGid(this.gid);
        this.task.mMessageHandler.sendMessage(Message.obtain());
    }

    @Override
    public void handleNetException(int statusCode) {
        this.task.removeRunningGid(this.gid);
        this.task.mMessageHandler.sendMessage(Message.obtain());
    }
}
