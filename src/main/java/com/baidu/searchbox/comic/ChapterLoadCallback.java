/*
 * Request callback for the reader's chapter list load: a success result is cast to a chapter
 * detail response and its detail passed to the reader's controller, while errors are ignored.
 */
package com.baidu.searchbox.comic;

import com.baidu.searchbox.comic.request.ComicDetailResponse;
import com.baidu.searchbox.comic.request.RequestCallback;

class ChapterLoadCallback implements RequestCallback {

    final ComicReaderActivity activity;

    ChapterLoadCallback(ComicReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result, int position) {
        // The cast assumes every success result is a ComicDetailResponse.
        onChapterLoaded((ComicDetailResponse) result, position);
    }

    @Override
    public void onError(int position) {

    }

    public void onChapterLoaded(ComicDetailResponse resp, int position) {
        // A null response or detail leaves the list as loadChapters left it, cleared to null.
        if (resp != null && resp.detail != null) {
            activity.controller.setChapterList(resp.detail);
        }
    }

}
