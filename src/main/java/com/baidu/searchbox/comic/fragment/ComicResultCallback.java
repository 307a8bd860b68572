package com.baidu.searchbox.comic.fragment;

import android.text.TextUtils;

import com.baidu.searchbox.comic.request.RequestCallback;
import com.baidu.searchbox.comic.request.ShelfSyncResponse;
import com.baidu.searchbox.config.DefaultConfig;

/**
 * Handles the one-time history detail sync started by ComicShelfFragment; the history
 * counterpart of FavorSyncCallback.
 */
class ComicResultCallback implements RequestCallback {
    final ComicShelfFragment fragment;

    ComicResultCallback(ComicShelfFragment comicShelfFragment) {
        fragment = comicShelfFragment;
    }

    @Override
    public void onSuccess(Object result, int total) {
        ShelfSyncResponse response = (ShelfSyncResponse) result;
        if (response != null && response.comics != null && response.comics.size() > 0) {
            // A non-empty syncTip becomes the detail URL prefix used by openDetail.
            if (!TextUtils.isEmpty(response.syncTip)) {
                DefaultConfig.getInstance().putString("comic_detail_url", response.syncTip);
            }
            fragment.saveItems(response.comics, false);
        }
    }

    @Override
    public void onError(int code) {
    }
}
